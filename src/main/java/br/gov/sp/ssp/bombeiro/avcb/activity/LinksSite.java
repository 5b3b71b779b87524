/*
 * Holds fixed web addresses, as public string constants, for web pages and PDF documents; the main
 * menu's support popup hands some of them to the system as view intents so a browser or document
 * viewer opens them.
 */
package br.gov.sp.ssp.bombeiro.avcb.activity;

public class LinksSite {

	public static final String CONSULTA_INSTRUTORES = "http://www.ccb.policiamilitar.sp.gov.br/icb/?page_id=2211#instrutores-credenciados";
	public static final String CONSULTA_CFBC = "http://www.ccb.policiamilitar.sp.gov.br/icb/?page_id=2211#CFBC";
	/**
	 * These three point at web pages; the support popup opens INSTRUCOES_REGULARIZACAO, LEGISLACAO
	 * and PERGUNTAS_FREQUENTES through MenuInicialActivity.openBrowser.
	 */
	public static final String INSTRUCOES_REGULARIZACAO = "http://www.ccb.policiamilitar.sp.gov.br/portalcb/_seguranca-contra-incendio/instrucoes-reg.php";
	public static final String LEGISLACAO = "http://www.ccb.policiamilitar.sp.gov.br/portalcb/_seguranca-contra-incendio/legisconsulta.php";
	public static final String PERGUNTAS_FREQUENTES = "http://www.ccb.policiamilitar.sp.gov.br/portalcb/_seguranca-contra-incendio/perguntas-freq-licen.php";

	/**
	 * From here down the addresses point at PDF files rather than pages, so the handling app may
	 * be a document viewer.
	 */
	public static final String LEI_ESTADUAL = "http://www.ccb.policiamilitar.sp.gov.br/icb/wp-content/uploads/2018/02/Lei_Estadual_15180.pdf";
	public static final String DECRETO_ESTADUAL = "http://www.ccb.policiamilitar.sp.gov.br/icb/wp-content/uploads/2018/02/Decreto_Estadual_56819.pdf";
	public static final String LEI_FEDERAL = "http://www.ccb.policiamilitar.sp.gov.br/icb/wp-content/uploads/2018/02/Lei_Federal_11901.pdf";
	public static final String PORTARIA = "http://www.ccb.policiamilitar.sp.gov.br/icb/wp-content/uploads/2018/02/Portaria_008-600-14.pdf";
	public static final String INSTRUCAO_TECNICA = "http://www.ccb.policiamilitar.sp.gov.br/icb/wp-content/uploads/2018/02/IT_17_2014.pdf";
	/**
	 * Opened by an ACTION_VIEW intent built directly in the support popup.
	 */
	public static final String CARTILHA_ORIENTACAO = "http://www.ccb.policiamilitar.sp.gov.br/icb/wp-content/uploads/2017/02/Cartilha_de_Orientacao.pdf";

	public static final String ORIENTACAO_ANALISE_ELETRONICA = "https://viafacil2.policiamilitar.sp.gov.br/VFB_WEB/Intranet/Download/Orientacoes_analise_eletronica.pdf";
}
