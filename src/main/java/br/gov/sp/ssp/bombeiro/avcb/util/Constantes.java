/*
 * Holds the shared dialog text, HTTP header names and values, timeouts, document-type markers and
 * URL templates used by other classes, such as the headers and dialog labels in AVCBHelper. It has
 * only static fields and no methods.
 */
package br.gov.sp.ssp.bombeiro.avcb.util;

/**
 * Classe utilitaria contendo todas as Constantes do Sistema
 */
public class Constantes {

    /**
     * The ALERT_ strings are not final, so any code can reassign them and later dialogs show the
     * new text; ALERT_SIM and ALERT_NAO label the buttons in AVCBHelper.gerarAlertDialog.
     */
    public static String ALERT_ALERTA = "Alerta";
    public static String ALERT_AVISO = "Aviso";
    public static String ALERT_CANCELAR = "Cancelar";
    public static String ALERT_ERRO = "Erro";
    public static String ALERT_INFORMACAO = "Informação";
    public static String ALERT_NAO = "Não";
    public static String ALERT_OK = "Ok";
    public static String ALERT_SIM = "Sim";
    public static String ALERT_SUCESSO = "Sucesso";

	// CONSTANTES
    public static final int CONNECT_TIMEOUT = 60000;
    public static final int READ_TIMEOUT = 60000;
    public static final String MSG_TITULO_ERRO_CONEXAO = "Erro de conexão";
	public static final String MSG_LOADING_CONSULTA = "Por favor aguarde, carregando a página de consulta...";
	public static final String CONSULTA_SEM_GPS = "CONSULTA_SEM_GPS";
    /**
     * AVCBHelper.getError returns this text when the Retrofit response is null.
     */
    public static final String MSG_ERRO_CONEXAO = "Não obtivemos sucesso em sua consulta. Tente novamente";
    public static final String MSG_FALTA_CONEXAO = "Não foi possível conectar-se ao servidor. Verifique sua conexão e internet e tente novamente.";
    public static final String MSG_TIMEOUT_EXCEPTION = "Tempo de conexão excedido";
    public static final String MSG_EXCEPTION = "Erro ao tentar acessar o servidor";
    public static final String MSG_COORDENADAS_INVALIDAS = "Não foi possível obter as suas coordenadas atuais. Aguarde uns segundos para sincronização do GPS.";
    public static final String MSG_AVCB_INVALIDO = "ACVB inválido!";
    public static final String MSG_QR_CODE_INVALIDO = "QR CODE inválido!";
    public static final String MSG_AVISO = "Aviso";
    public static final String MSG_OK = "OK";

    public static final String CONTENT_TYPE_TEXT_JSON = "text/json";
    /**
     * FONE_CONSTANTE, FONE_CONSTANTE_CARACTER_SEPARADOR and FONE_BOMBEIROS joined in that order
     * give "tel:193".
     */
    public static final String FONE_BOMBEIROS = "193";
    public static final String FONE_CHOOSER_TEXT = "Abrir usando";
    public static final String FONE_CONSTANTE = "tel";
    public static final String FONE_CONSTANTE_CARACTER_SEPARADOR = ":";
    public static final String PASS = "YOUR_PASSWORD";
    public static final String USER = "YOUR_USER";
    public static final String QR_CODE = "QR_CODE";
    public static final double RAIO_TOLERANCIA = 100.0;
    public static final String REQUEST_METHOD_GET = "GET";
    public static final String REQUEST_METHOD_POST = "POST";
    public static final String REQUEST_PROPERTY_AUTHORIZATION = "Authorization";
    /**
     * Sent only on POST requests, carrying the body's byte count.
     */
    public static final String REQUEST_PROPERTY_CONTENT_LENGHT = "Content-Length";
    public static final String RESULTADO = "RESULTADO";
    /**
     * AVCBHelper.verificarTipoAvcb matches these against a QR code's first line; it searches
     * TIPO_MODELO_NOVO in the whole code and does not check TIPO_TAACB.
     */
    public static final String TIPO_AVCB = "AVCB";
    public static final String TIPO_CLCB = "CLCB";
    public static final String TIPO_MODELO_NOVO = "qrcode";
    public static final String TIPO_SLCB = "SLCB";
    public static final String TIPO_TAACB = "TAACB";
    public static final String URL_BOMBEIROS = "http://www.corpodebombeiros.sp.gov.br/";
    /**
     * The %1$s and %2$s slots are positional String.format arguments; the trailing & lets more
     * query parameters follow.
     */
    public static final String URL_CONSULTA_BITMAP_MAPS = "http://maps.google.com/maps/api/staticmap?center=%1$s,%2$s&zoom=19&size=900x350&sensor=false&";
    /**
     * These templates each take three positional arguments through String.format.
     */
    public static final String URL_CONSULTA_LOGRADOUROS_NUMEROS = "https://viafacil2.policiamilitar.sp.gov.br/VFB_MOBILE/DispositivoMovel.svc/DMConsultaLicencaPorCodigoLogradouro/%1$s/%2$s/%3$s";
    public static final String URL_CONSULTA_LOGRADOUROS_VIA_FACIL = "https://viafacil2.policiamilitar.sp.gov.br/VFB_MOBILE/DispositivoMovel.svc/DMConsultaLicencaPorDescricaoLogradouro/%1$s/%2$s/%3$s";
    public static final String URL_CONSULTA_MANUAL = "http://viafacil2.policiamilitar.sp.gov.br/SGSCI/PUBLICO";
    /**
     * These paths start with a slash and carry no host, so they must be appended to a base
     * address.
     */
    public static final String URL_MANUAL_AVCB = "/PESQUISARAVCB.ASPX";
    public static final String URL_MANUAL_CLCB = "/PESQUISARCLCB.ASPX";
    public static final String WS_ACCEPT = "Accept";
    public static final String WS_APPLICATION_JSON = "application/json";
    public static final String WS_CONTENT_TYPE = "Content-Type";
    public static final String WS_CONTENT_TYPE_TEXT = "text/json";
    /**
     * Sent as the Version header, only on requests made with null params.
     */
    public static final String WS_HTTP_VERSION = "VmJmQm9tYmVpcm9zU1A6MS4wLjA=";
    public static final String WS_VERSION = "Version";
}
