/*
 * Shows a splash screen with txtNAme in the monstrate.otf asset font, then waits two seconds on a
 * background thread. After the wait it opens LoginActivity when checkDBIsNull returned true and
 * MainActivity otherwise. onPause finishes the activity, so the splash is never left on the back
 * stack.
 */
package com.telnedex.makemysms;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class SplashActivity extends AppCompatActivity {
    TextView txtNAme;
    ConstantClass constantClass;
    Context context;
    Boolean chkDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        context = this;
        constantClass = new ConstantClass(context);
        // Checked once before the wait starts, so anything that changes during the two seconds
        // does not affect the choice.
        chkDB = constantClass.checkDBIsNull();
        Typeface typep = Typeface.createFromAsset(getAssets(),"monstrate.otf");
        txtNAme = (TextView) findViewById(R.id.txtNAme);
        txtNAme.setTypeface(typep);

        Thread timerThread = new Thread(){
            public void run(){
                try{
                    // An interrupt ends the wait early; the finally block still chooses the next
                    // screen.
                    sleep(2000);
                }catch(InterruptedException e){
                    e.printStackTrace();
                }finally{
                    // Nothing opens once onPause has finished the splash, as when the user left
                    // during the wait. The next start shows a new splash.
                    if(!isFinishing()){
                        if(!chkDB){
                            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                            startActivity(intent);
                        }else {
                            Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }
                    }
                }
            }
        };
        timerThread.start();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // This also runs when the next screen covers the splash, so pressing back there never
        // returns here.
        finish();
    }
}
