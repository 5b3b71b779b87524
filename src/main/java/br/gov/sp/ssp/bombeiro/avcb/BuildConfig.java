package br.gov.sp.ssp.bombeiro.avcb;

public final class BuildConfig {
    public static final String APPLICATION_ID = "br.gov.sp.ssp.bombeiro.avcb";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String END_POINT = "https://services.example/VFB_MOBILE/DispositivoMovel.svc";
    public static final String END_POINT_RETROFIT = "https://services.example/";
    public static final String FLAVOR = "producao";
    public static final String URL = "https://services.example/sgsci_mobile/ConsultaAvcb.svc/Licenca/PorQrCode/";
    public static final int VERSION_CODE = 124;
    public static final String VERSION_NAME = "1.2.4";
}
