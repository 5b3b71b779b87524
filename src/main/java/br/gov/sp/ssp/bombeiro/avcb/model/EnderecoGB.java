/*
 * Gson model of the address record returned by dmEnderecoGB, whose public fields are filled
 * straight from the capitalised JSON keys.
 */
package br.gov.sp.ssp.bombeiro.avcb.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EnderecoGB implements Serializable {
	private static final long serialVersionUID = -1111110121213458021L;
	
	@SerializedName("Endereco")
	public String endereco;
	
	@SerializedName("Numero")
	public String numero;
	
	@SerializedName("Bairro")
	public String bairro;

	@SerializedName("Municipio")
	public String municipio;
	
	@SerializedName("Cep")
	public String cep;
	
	@SerializedName("Email")
	public String email;
	
	@SerializedName("Telefone")
	public String telefone;

	@Override
	public String toString(){
		// Example: "Rua A", "10", "Centro", "X" and "01000-000" give "Rua A, 10 - Centro, X,
		// 01000-000"; email and phone are left out, and a missing field prints as "null".
		return endereco + ", " + numero + " - " + bairro + ", " + municipio + ", " + cep;
	}
	 
}
