package br.gov.sp.ssp.bombeiro.avcb.model;

/**
 * The municipality lookup's result type, named by DelegateConsultarMunicipiosTask.
 */
public class MunicipiosRetorno {
}
