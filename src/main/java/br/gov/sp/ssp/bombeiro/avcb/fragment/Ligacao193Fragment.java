/*
 * Shows a button that opens the phone dialer prefilled with the emergency number taken from the
 * string resources, and then logs an analytics event.
 */
package br.gov.sp.ssp.bombeiro.avcb.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.gov.sp.ssp.bombeiro.avcb.R;

import com.google.firebase.analytics.FirebaseAnalytics;

public class Ligacao193Fragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ligacao193_fragment, null);
        view.findViewById(R.id.btnLigarEmergencia).setOnClickListener(v -> btnLigarEmergencia());
        return view;
    }

    public void btnLigarEmergencia() {
        Uri uri = Uri.parse("tel:" + getResources().getString(R.string.numero_bombeiros));
        // ACTION_DIAL only fills in the number and leaves the user to place the call, so the app
        // needs no call permission.
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        startActivity(intent);

        registrarEvento();
    }

    private void registrarEvento() {
        Bundle params = new Bundle();
        params.putString("ligar", "ligar");
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        // The event is logged after startActivity returns; it is named after the button and
        // carries one fixed string parameter.
        firebaseAnalytics.logEvent("btnLigarEmergencia", params);
    }
}
