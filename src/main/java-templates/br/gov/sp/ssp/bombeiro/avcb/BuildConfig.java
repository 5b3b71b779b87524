package br.gov.sp.ssp.bombeiro.avcb;

public final class BuildConfig {
    public static final String APPLICATION_ID = "br.gov.sp.ssp.bombeiro.avcb";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String END_POINT = "${server.base}/VFB_MOBILE/DispositivoMovel.svc";
    public static final String END_POINT_RETROFIT = "${server.base}/";
    public static final String FLAVOR = "producao";
    public static final String URL = "${server.base}/sgsci_mobile/ConsultaAvcb.svc/Licenca/PorQrCode/";
    public static final int VERSION_CODE = 124;
    public static final String VERSION_NAME = "1.2.4";
}
