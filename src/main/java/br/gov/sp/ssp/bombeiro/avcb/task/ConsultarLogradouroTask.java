/*
 * Declares an empty public class with no fields or methods.
 */
package br.gov.sp.ssp.bombeiro.avcb.task;

public class ConsultarLogradouroTask {
}
