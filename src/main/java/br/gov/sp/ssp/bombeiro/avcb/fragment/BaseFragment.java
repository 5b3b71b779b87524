/*
 * Empty base for the app's fragments, with the public no-argument constructor the framework needs
 * to recreate them.
 */
package br.gov.sp.ssp.bombeiro.avcb.fragment;

import android.app.Fragment;

public class BaseFragment extends Fragment {
    public BaseFragment(){

    }
}
