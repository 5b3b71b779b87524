package br.gov.sp.ssp.bombeiro.avcb.util;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Every overload shows its dialog at once, so the context must be able to host a dialog. The
 * overloads differ only in whether the title and message are text or resource IDs.
 */
public class AlertDialogUtil {

	
	/**
	 * Exibe um dialogo padrão para aviso ao usuario
	 * 
	 * @param titulo - titulo para exibir.
	 * @param mensagemErro
	 *            - mensagem que deve ser exibida no corpo.
	 */
	public static void showAlert( Context context, String titulo, final String mensagemErro ) {

		// A null listener makes "ok" just dismiss the dialog. With setCancelable(false), Back and
		// outside taps do not close it.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder( context );
		alertDialog.setTitle( titulo );
		alertDialog.setMessage( mensagemErro );
		alertDialog.setPositiveButton( "ok", null );
		alertDialog.setCancelable( false );
		alertDialog.show();
	}
	
	/**
	 * Exibe um dialogo padrão para aviso ao usuario
	 * 
	 * @param tituloResourceId - passar referencia ao resourceId do titulo para
	 *            exibir.
	 * @param mensagemErro
	 *            - mensagem que deve ser exibida no corpo.
	 */
	public static void showAlert( Context context, int tituloResourceId, final String mensagemErro ) {
		
		android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder( context );
		alertDialog.setTitle(tituloResourceId);
		alertDialog.setMessage( mensagemErro );
		alertDialog.setPositiveButton( "ok", null );
		alertDialog.setCancelable( false );
		alertDialog.show();
	}
	
	
	/**
	 * Exibe um dialogo padrão para aviso ao usuario
	 * 
	 * @param titulo - titulo para exibir.
	 * @param mensagemErro
	 *            - resourceId da mensagem que deve ser exibida no corpo.
	 */
	public static void showAlert( Context context, String titulo, int mensagemErro ) {
		
		android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder( context );
		alertDialog.setTitle(titulo);
		alertDialog.setMessage( mensagemErro );
		alertDialog.setPositiveButton( "ok", null );
		alertDialog.setCancelable( false );
		alertDialog.show();
	}
	
	
	/**
	 * Exibe um dialogo padrão para aviso ao usuario
	 * 
	 * @param tituloResourceId - passar referencia ao resourceId do titulo para
	 *            exibir.
	 * @param mensagemErro
	 *            - resourceId da mensagem que deve ser exibida no corpo.
	 */
	public static void showAlert( Context context, int tituloResourceId, int mensagemErro ) {
		
		android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder( context );
		alertDialog.setTitle(tituloResourceId);
		alertDialog.setMessage( mensagemErro );
		alertDialog.setPositiveButton( "ok", null );
		alertDialog.setCancelable( false );
		alertDialog.show();
	}
	
	
	/**
	 * Exibe um dialogo padrão para aviso ao usuario
	 * 
	 *@param mensagemErro
	 *            - mensagem que deve ser exibida no corpo.
	 */
	public static void showAlert( Context context, final String mensagemErro ) {
		
		// No title is set, so the dialog shows only the message.
		android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder( context );
		alertDialog.setMessage( mensagemErro );
		alertDialog.setPositiveButton( "ok", null );
		alertDialog.setCancelable( false );
		alertDialog.show();
	}
}
