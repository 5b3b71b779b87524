/*
 * Callback with two result hooks for licence lookups that both receive a LicencaRetorno; the
 * caller decides which one to invoke.
 */
package br.gov.sp.ssp.bombeiro.avcb.interfaces;

import br.gov.sp.ssp.bombeiro.avcb.model.LicencaRetorno;

public interface DelegateConsultarLogradouro {
    void onTaskConsultarLicencasResult(LicencaRetorno licencaRetorno);
    void onTaskConsultarLicencasViaFacilResult(LicencaRetorno licencaRetorno);
}
