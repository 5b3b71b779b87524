package br.gov.sp.ssp.bombeiro.avcb.model;

import java.util.List;

/**
 * A licence query's outcome: "OK" with the list, or the error message alone.
 */
public class LicencaRetorno {

	private String mensagem;
	private List<Licenca> licencas;

	public String getMensagem() {
		return mensagem;
	}

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}

	public List<Licenca> getLicencas() {
		return licencas;
	}

	public void setLicenca(List<Licenca> licencas) {
		this.licencas = licencas;
	}
}
