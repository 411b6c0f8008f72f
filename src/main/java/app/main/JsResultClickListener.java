package app.main;

import android.content.DialogInterface;
import android.webkit.JsResult;

import com.stripe.android.view.PaymentAuthWebChromeClient;

/**
 * Settles a JavaScript dialog result when a button is clicked; kind picks the action.
 */
public final class JsResultClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final JsResult result;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            // Kind 0 confirms; a null result makes the click do nothing.
            case 0:
                JsResult confirmResult = result;
                if (confirmResult != null) {
                    confirmResult.confirm();
                    return;
                }
                return;
            case 1:
                JsResult cancelResult = result;
                if (cancelResult != null) {
                    cancelResult.cancel();
                    return;
                }
                return;
            // Kinds 1 and 2 both cancel the result.
            case 2:
                JsResult dismissResult = result;
                if (dismissResult != null) {
                    dismissResult.cancel();
                    return;
                }
                return;
            // Kind 3 and every kind outside 0 to 3 hand the result, dialog and button to
            // PaymentAuthWebChromeClient.
            // PaymentAuthWebChromeClient's onJsConfirm listeners are package-private in the
            // library, so their bodies are run here: its negative button cancels the result and its
            // positive button confirms it; both skip a null result.
            case 3:
                if (result != null) result.cancel();
                return;
            default:
                if (result != null) result.confirm();
                return;
        }
    }

    public JsResultClickListener(JsResult jsResult, int kind) {
        this.kind = kind;
        // Every kind stores jsResult the same way.
        switch (kind) {
            case 0:
                result = jsResult;
                return;
            case 1:
                result = jsResult;
                return;
            case 2:
                result = jsResult;
                return;
            case 3:
                result = jsResult;
                return;
            default:
                result = jsResult;
                return;
        }
    }
}
