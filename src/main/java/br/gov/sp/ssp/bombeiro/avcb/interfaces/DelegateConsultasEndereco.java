/*
 * Callback with separate hooks for a map Bitmap and for a list of platform Address results.
 */
package br.gov.sp.ssp.bombeiro.avcb.interfaces;

import android.graphics.Bitmap;
import android.location.Address;

import java.util.List;

public interface DelegateConsultasEndereco {
    void onConsultarBitmapMapsResult(Bitmap bitmap);

    void onConsultarEnderecoLatLongTaskResult(List<Address> enderecoList);
}
