/*
 * Gson model of a lookup result that combines server fields read from JSON keys with app-side
 * state: a status code, a message, a QRCode, and two boolean flags. The server fields are reached
 * through getters, except municipio and tipo, which are public and have no accessors.
 */
package br.gov.sp.ssp.bombeiro.avcb.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Resultado implements Serializable {

    private static final long serialVersionUID = -5403799992692429790L;

    /**
     * The field is named isWithinRadius, so its getter is isWithinRadius() and a default Gson
     * would use isWithinRadius as its JSON key.
     */
    public void setWithinRadius(boolean isWithinRadius) {
        this.isWithinRadius = isWithinRadius;
    }

    public void setQrCodeSemCoordenadas(boolean qrCodeSemCoordenadas) {
        this.qrCodeSemCoordenadas = qrCodeSemCoordenadas;
    }

    @Expose
    @SerializedName("DadosLogradouro")
    private String dadosLogradouro;

    /**
     * Public with no getters or setters, so callers read and write it directly.
     */
    @Expose
    @SerializedName("Municipio")
    public String municipio;

    @Expose
    @SerializedName("Tipo")
    public String tipo;

    @Expose
    @SerializedName("Numero")
    private String numero;

    @Expose
    @SerializedName("Situacao")
    private String situacao;

    /**
     * Validade stays a string exactly as the server sent it, and no date parsing happens here.
     */
    @Expose
    @SerializedName("Validade")
    private String validade;

    @Expose
    @SerializedName("DescricaoOcupacao")
    private String descricaoOcupacao;

    @Expose
    @SerializedName("Observacoes")
    private String observacoes;

    @Expose
    @SerializedName("RazaoSocial")
    private String razaoSocial;

    /*** Não serão deserializadas pelo GSON ***/
    private int statusCode;

    /*** Não serão deserializadas pelo GSON ***/
    private boolean qrCodeSemCoordenadas;

    /*** Não serão deserializadas pelo GSON ***/
    private String mensagem;

    /*** Não serão deserializadas pelo GSON ***/
    private QRCode qrCode;

    /*** Não serão deserializadas pelo GSON ***/
    private boolean isWithinRadius;

    public String getDadosLogradouro() {
        return dadosLogradouro;
    }

    public void setDadosLogradouro(String dadosLogradouro) {
        this.dadosLogradouro = dadosLogradouro;
    }

    public String getDescricaoOcupacao() {
        return descricaoOcupacao;
    }

    public void setDescricaoOcupacao(String descricaoOcupacao) {
        this.descricaoOcupacao = descricaoOcupacao;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getObservacoes() {
        return observacoes;
    }

    public void setObservacoes(String observacoes) {
        this.observacoes = observacoes;
    }

    public String getRazaoSocial() {
        return razaoSocial;
    }

    public void setRazaoSocial(String razaoSocial) {
        this.razaoSocial = razaoSocial;
    }

    public String getSituacao() {
        return situacao;
    }

    public void setSituacao(String situacao) {
        this.situacao = situacao;
    }

    public String getValidade() {
        return validade;
    }

    public void setValidade(String validade) {
        this.validade = validade;
    }

    public QRCode getQrCode() {
        return qrCode;
    }

    public void setQrCode(QRCode qrCode) {
        this.qrCode = qrCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    /**
     * Both boolean flags start false until setWithinRadius or setQrCodeSemCoordenadas runs.
     */
    public boolean isWithinRadius() {
        return isWithinRadius;
    }

    public boolean isQrCodeSemCoordenadas() {
        return qrCodeSemCoordenadas;
    }
}
