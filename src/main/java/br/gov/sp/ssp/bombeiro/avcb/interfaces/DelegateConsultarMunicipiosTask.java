/*
 * Callback that receives the MunicipiosRetorno produced by a municipality lookup.
 */
package br.gov.sp.ssp.bombeiro.avcb.interfaces;

import br.gov.sp.ssp.bombeiro.avcb.model.MunicipiosRetorno;

public interface DelegateConsultarMunicipiosTask {
    void onConsultarMunicipiosTaskResult(MunicipiosRetorno municipiosRetorno);
}
