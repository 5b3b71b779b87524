/*
 * Callback that receives the Resultado of a lookup, and it may throw ExecutionException back to
 * the code that calls it.
 */
package br.gov.sp.ssp.bombeiro.avcb.interfaces;

import br.gov.sp.ssp.bombeiro.avcb.model.Resultado;

import java.util.concurrent.ExecutionException;

public interface AsyncTaskListenerSolicitarAVCB {
    void onTaskCompletePesquisarAVCB(Resultado resultado) throws ExecutionException;
}
