/*
 * Declares the Retrofit endpoints of a remote service for licence lookups by street code or street
 * text, street and municipality lists, one address record, news lists and one news body. Every
 * relative path starts with POOL and is resolved against the base URL the factory gives Retrofit,
 * so that base URL must end with a slash. Each method returns a Call that does nothing until it is
 * executed or enqueued, and JSON bodies become model objects through the Gson converter.
 */
package br.gov.sp.ssp.bombeiro.avcb.api;

import br.gov.sp.ssp.bombeiro.avcb.model.EnderecoGB;
import br.gov.sp.ssp.bombeiro.avcb.model.Licenca;
import br.gov.sp.ssp.bombeiro.avcb.model.Logradouro;
import br.gov.sp.ssp.bombeiro.avcb.model.Municipio;
import br.gov.sp.ssp.bombeiro.avcb.model.Noticia;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;

public interface BombeirosApi {

    String POOL = "VFB_MOBILE/DispositivoMovel.svc/";
    String CT_APP_JSON = "Content-Type: application/json";

    @GET(POOL + "DMConsultaLicencaPorCodigoLogradouro/{codigoLogradouro}/{codigoMunicipio}/{numero}")
    @Headers(CT_APP_JSON)
    Call<List<Licenca>> dmConsultaLicencaPorCodigoLogradouro(@Path("codigoLogradouro") int codigoLogradouro,
                                                             @Path("codigoMunicipio") int codigoMunicipio, @Path("numero") String numero);

    @GET(POOL + "DMConsultaLicencaPorDescricaoLogradouro/{endereco}/{codigoMunicipio}/{numero}")
    @Headers(CT_APP_JSON)
    Call<List<Licenca>> dmConsultaLicencaPorDescricaoLogradouro(@Path("endereco") String endereco,
                                                                @Path("codigoMunicipio") int codigoMunicipio,
                                                                @Path("numero") String numero);

    @Headers(CT_APP_JSON)
    @GET(POOL + "DMConsultaLogradouros/{codigoMunicipio}/{endereco}")
    Call<List<Logradouro>> dmConsultaLogradouros(@Path("codigoMunicipio") int codigoMunicipio,
                                                 @Path("endereco") String endereco);

    @Headers(CT_APP_JSON)
    @GET(POOL + "DmConsultarMunicipios/")
    Call<List<Municipio>> dmConsultarMunicipios();

    @Headers(CT_APP_JSON)
    @GET(POOL + "DMEnderecoGB/{codigoMun}/{codigoGB}")
    Call<EnderecoGB> dmEnderecoGB(@Path("codigoMun") int codigoMun, @Path("codigoGB") String codigoGB);

    @Headers(CT_APP_JSON)
    @GET(POOL + "DMListarNoticias/{codigoCategoria}")
    Call<List<Noticia>> dmListarNoticias(@Path("codigoCategoria") int codigoCategoria);

    /**
     * Unlike the others, this call sends no Content-Type header, and with only the Gson converter
     * registered the body must be a JSON array of numbers for Gson to fill the byte array.
     */
    @GET(POOL + "DMObterNoticiaPorId/{codigoIdentificadorNoticia}")
    Call<byte []> dmObterNoticiaPorId(@Path("codigoIdentificadorNoticia") int codigoIdentificadorNoticia);
}
