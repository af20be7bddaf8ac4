/*
 * Holds one report row as seven strings. ReportFragment sets them from the reply's fields and
 * ReportAdapter reads them. Nothing is checked or converted, and a field that is never set stays
 * null.
 */
package com.telnedex.makemysms;

public class ReportDetails {

	/**
	 * The fields are package-private, so code in this package can read or write them directly.
	 * serial_no receives the zero-based row index as text.
	 */
	String serial_no,message,sms_status,sender_id,mob_no,sent_date,sent_time;

	public String getSerial_no() {
		return serial_no;
	}

	public void setSerial_no(String serial_no) {
		this.serial_no = serial_no;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getSms_status() {
		return sms_status;
	}

	public void setSms_status(String sms_status) {
		this.sms_status = sms_status;
	}

	public String getSender_id() {
		return sender_id;
	}

	public void setSender_id(String sender_id) {
		this.sender_id = sender_id;
	}

	public String getMob_no() {
		return mob_no;
	}

	public void setMob_no(String mob_no) {
		this.mob_no = mob_no;
	}

	public String getSent_date() {
		return sent_date;
	}

	public void setSent_date(String sent_date) {
		this.sent_date = sent_date;
	}

	public String getSent_time() {
		return sent_time;
	}

	public void setSent_time(String sent_time) {
		this.sent_time = sent_time;
	}

	 

}
