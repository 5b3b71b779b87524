/*
 * Callback that passes one value of type T to its implementer.
 */
package br.gov.sp.ssp.bombeiro.avcb.util;

public interface OnListener<T> {

	public abstract void on(T valor);
}
