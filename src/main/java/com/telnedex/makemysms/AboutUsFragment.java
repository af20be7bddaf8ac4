package com.telnedex.makemysms;

import android.app.Fragment;

public class AboutUsFragment extends Fragment {
}
