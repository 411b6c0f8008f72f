/*
 * Static helpers for collections, ranges, coroutines, resource lookups, views, files in
 * app-private storage, intents, analytics and Stripe setup. The class holds no state of its own.
 * Several lookups read the application-wide store that getAppState returns; when the application
 * object is not a FespliApplication, they fall back to plain resources or built-in defaults.
 * Lookups by name resolve identifiers through Resources.getIdentifier and turn any failure into a
 * null result. Methods that take a mask use each of its bits as a flag that swaps one argument for
 * a default value.
 */
package app.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Size;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import app.action.Action;
import app.action.AppState;
import app.admission.AdmissionCompletionHelper;
import app.festival.Customer2;
import app.network.ApiClient;
import app.parcel.AppHelpers;
import app.reservation.ReservationNavigator;
import app.schedule.slot.Cell;
import app.schedule.slot.CellBounds;
import startup.StripeSetup;
import app.ui.AnalyticsEvent;
import app.ui.RxUtils;
import app.ui.TouchConsumer;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewGroupKt;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.badge.BadgeUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.solbevia.fespli.FespliApplication;
import com.solbevia.fespli.PlayerActivity;
import com.solbevia.fespli.model.Colors;
import com.solbevia.fespli.model.DeepLink;
import com.solbevia.fespli.model.Image;
import com.solbevia.fespli.model.ImageType;
import com.solbevia.fespli.model.Tenant;
import com.stripe.android.PaymentSessionConfig;
import com.stripe.android.Stripe;
import com.stripe.android.model.PaymentMethod;

import fm.radiocrazy.R;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.internal.operators.single.SingleMap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.EmptySet;
import kotlin.collections.IndexedValue;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;
import kotlin.text.Charsets;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.DebugStringsKt;
import kotlinx.coroutines.Job;

import state.store.Store;

import theme.StageColors;

public class ContextUtilsKt {
    /**
     * Always builds a new mutable ArrayList that copies the elements, so later writes to the
     * varargs array do not reach the list.
     */
    public static final <T> ArrayList<T> arrayListOf(T... elements) {
        return elements.length == 0 ? new ArrayList<>() : new ArrayList<>(ArraysKt.asList(elements));
    }

    /**
     * With no elements this returns the shared EmptyList; otherwise it returns a fixed-size list
     * backed by the array, so writes to the array show through.
     */
    public static final <T> List<T> asList(T... elements) {
        return elements.length > 0 ? ArraysKt.asList(elements) : EmptyList.INSTANCE;
    }

    /**
     * Unlike asList, this does not swap in EmptyList for zero elements; the result is always a
     * view backed by the given array.
     */
    public static final <T> List<T> asReadOnlyList(T... elements) {
        return ArraysKt.asList(elements);
    }

    public static final <T> List<T> singletonList(T element) {
        return Collections.singletonList(element);
    }

    /**
     * Thrown by index counters that pass Integer.MAX_VALUE, rather than letting them wrap to a
     * negative index.
     */
    public static final void throwIndexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }

    /**
     * Sizes 0 and 1 get compact immutable lists; any larger list comes back as the same instance,
     * unchanged and uncopied.
     */
    public static final <T> List<T> ensureSingletonOrEmpty(List<? extends T> list) {
        switch (list.size()) {
            case 0:
                return EmptyList.INSTANCE;
            case 1:
                return singletonList(list.get(0));
        }
        return (List<T>) list;
    }

    /**
     * Checks run in a fixed order: a transform wins, then CharSequence or null, then Character,
     * then anything else. For example, item 42 with no transform is appended as "42", and 'x' is
     * appended as a single char.
     */
    public static final <T> void appendTo(Appendable appendable, T item, Function1<? super T, ? extends CharSequence> transform)
            throws IOException {
        if (transform != null) {
            appendable.append(transform.invoke(item));
        } else if (item != null ? item instanceof CharSequence : true) {
            appendable.append((CharSequence) item);
        } else if (item instanceof Character) {
            appendable.append(((Character) item).charValue());
        } else {
            appendable.append(String.valueOf(item));
        }
    }

    /**
     * Mask bit 1 replaces the context with EmptyCoroutineContext, and bit 2 replaces the start
     * mode with 1. For example, mask 3 ignores both arguments. The new coroutine is launched in
     * the given scope, and its Job is returned.
     */
    public static Job createCoroutine$default(CoroutineScope scope, CoroutineContext context, int start, Function2 block,
            int mask, Object unused) {
        if ((mask & 1) != 0) {
            context = EmptyCoroutineContext.INSTANCE;
        }
        if ((mask & 2) != 0) {
            start = 1;
        }
        // The start mode is the CoroutineStart ordinal plus one (1 DEFAULT, 2 LAZY, ...).
        return BuildersKt.launch(scope, context, CoroutineStart.values()[start - 1], block);
    }

    /**
     * Throws IllegalStateException whose message holds the class's canonical name, such as
     * "<canonical name> must be set"; any non-null value passes.
     */
    public static <T> void requireSet(T field, Class<T> clazz) {
        if (field == null) {
            throw new IllegalStateException(clazz.getCanonicalName() + " must be set");
        }
    }

    /**
     * An empty list gives -1, so loops of the form i <= lastIndexOf(list) run zero times.
     */
    public static final <T> int lastIndexOf(List<? extends T> list) {
        return list.size() - 1;
    }

    /**
     * The session accepts only card payment methods and asks for no shipping address or shipping
     * method. It hides Google Pay and lets the user delete saved payment methods.
     */
    public static final PaymentSessionConfig createPaymentConfig() {
        return new PaymentSessionConfig.Builder().setShippingInfoRequired(false).setShippingMethodsRequired(false)
                .setPaymentMethodTypes(singletonList(PaymentMethod.Type.Card)).setCanDeletePaymentMethods(true)
                .setAllowedShippingCountryCodes(EmptySet.INSTANCE).setShouldShowGooglePay(false).build();
    }

    /**
     * Blocks the calling thread until the block finishes, then returns its value.
     */
    public static final <T> T runBlocking(CoroutineContext context,
            Function2<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> block) {
        try {
            return BuildersKt.runBlocking(context, block);
        } catch (Throwable e) {
            // Checked throwables, including InterruptedException, pass out unchanged and
            // undeclared.
            throw sneakyThrow(e);
        }
    }

    /**
     * Returns either the block's result or the coroutine suspension marker, following the
     * continuation-passing convention for suspending calls.
     */
    public static final <T> Object withContext(CoroutineContext context,
            Function2<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> block,
            Continuation<? super T> continuation) {
        return BuildersKt.withContext(context, block, continuation);
    }

    /**
     * The whole file is read into memory and decoded as UTF-8. The finally block closes the stream
     * even when reading throws. A missing file throws FileNotFoundException from openFileInput.
     */
    public static final String readFileAsString(Context context, String name) throws IOException {
        FileInputStream stream = context.openFileInput(name);
        byte[] bytes;
        try {
            bytes = readAllBytes(stream);
        } finally {
            stream.close();
        }
        Charset charset = Charsets.UTF_8;
        return new String(bytes, charset);
    }

    public static final void writeTextFile(Context context, String name, String content) throws FileNotFoundException,
            UnsupportedEncodingException {
        // Mode 0 is private mode without append, so any existing file of this name is replaced.
        FileOutputStream stream = context.openFileOutput(name, 0);
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(stream, "UTF-8"));
        writer.append(content);
        // close flushes the buffered writer, so content reaches the file only at this step.
        writer.close();
    }

    /**
     * The result looks like "2.3.1 (231)". From API 28, the long version code replaces the older
     * int field. A lookup failure is rethrown unchanged, without being declared.
     */
    public static final String getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String versionName = packageInfo.versionName;
            long versionCode = Build.VERSION.SDK_INT >= 28 ? packageInfo.getLongVersionCode() : packageInfo.versionCode;
            return versionName + " (" + versionCode + ")";
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * getIdentifier returns 0 for an unknown name, so the NotFoundException below fires only when
     * the context has no Resources; an unknown layout comes back as 0.
     */
    public static final int getLayoutId(Context context, String name) {
        Resources resources = context.getResources();
        Integer id;
        if (resources == null) {
            id = null;
        } else {
            id = resources.getIdentifier(name, "layout", context.getPackageName());
        }
        if (id == null) {
            throw new Resources.NotFoundException();
        }
        return id;
    }

    /**
     * Every failure, including an unknown name, becomes null. An unknown name yields id 0,
     * ContextCompat.getDrawable throws for that id, and the catch turns the error into a failure
     * value.
     */
    public static final Drawable getDrawableByName(Context context, String name) {
        Object result;
        try {
            Resources resources = context.getResources();
            Integer id;
            if (resources == null) {
                id = null;
            } else {
                id = resources.getIdentifier(name, "drawable", context.getPackageName());
            }
            if (id == null) {
                throw new Resources.NotFoundException();
            }
            int drawableId = id;
            result = ContextCompat.getDrawable(context, drawableId);
        } catch (Throwable e) {
            result = ResultKt.createFailure(e);
        }
        // A Result.Failure marks the failed path; anything else is the drawable, which is returned
        // as is.
        return (Drawable) (!(result instanceof Result.Failure) ? result : null);
    }

    /**
     * Flag 128 asks for the manifest meta-data bundle. A missing key reads as 0. If the app
     * declares no meta-data at all, metaData is null and the resulting exception is rethrown.
     */
    public static final int getMetaDataInt(Context context, String key) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData.getInt(key);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Returns null when the application object is not a FespliApplication.
     */
    public static final ReservationNavigator getPrimaryConfig(Context context) {
        Context applicationContext = context.getApplicationContext();
        FespliApplication application = applicationContext instanceof FespliApplication
                ? (FespliApplication) applicationContext : null;
        return application != null ? application.reservationNavigator : null;
    }

    /**
     * Always opens the same preference file in private mode, so every caller shares one set of
     * keys.
     */
    public static final SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("fespli", 0);
    }

    /**
     * Uses a 600dp threshold on the smallest screen width, so the answer is the same in portrait
     * and landscape.
     */
    public static final boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * Unit 2 is scaled pixels, so the result also follows the user's font-size setting, unlike
     * dpToPx.
     */
    public static final float spToPx(Context context, float sp) {
        return TypedValue.applyDimension(2, sp, context.getResources().getDisplayMetrics());
    }

    /**
     * Unit 1 is density-independent pixels. For example, 16dp at density 2.625 gives 42px.
     */
    public static final float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(1, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * textSize is in sp and is converted to pixels before measuring. The width uses the default
     * typeface and comes back in pixels.
     */
    public static final float measureTextWidth(Context context, String text, float textSize) {
        Paint paint = new Paint();
        paint.setTextSize(spToPx(context, textSize));
        return paint.measureText(text);
    }

    /**
     * If the view has no context, dp is returned unconverted as the pixel value.
     */
    public static final float dpToPxForView(View view, float dp) {
        Context context = view.getContext();
        return context != null ? dpToPx(context, dp) : dp;
    }

    /**
     * Divides the pixel width by density and rounds. For example, 1080px at density 2.625 gives
     * 411.43, which becomes 411.
     */
    public static final int getScreenWidthDp(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return MathKt.roundToInt(metrics.widthPixels / metrics.density);
    }

    public static final int getScreenWidthPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static final boolean fileExists(Context context, String name) {
        return context.getFileStreamPath(name).exists();
    }

    /**
     * resolveRefs is true, so references are followed to the final value. If the attribute is
     * absent, data keeps its default of 0.
     */
    public static final int resolveThemeAttr(Context context, int attrId) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attrId, value, true);
        return value.data;
    }

    /**
     * The view must already be laid out: a zero width or height makes createBitmap throw.
     */
    public static final Bitmap captureBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Integer background = IntSettingReader.readIntegerSetting(view, "context", "windowBackground");
        // The background is painted first so transparent parts of the view show it. A null setting
        // clears the bitmap to 0, which is fully transparent.
        canvas.drawColor(background == null ? 0 : background.intValue());
        view.draw(canvas);
        return bitmap;
    }

    /**
     * mkdirs runs on every call and its result is ignored. Only the path is returned; the image
     * file itself may not exist yet.
     */
    public static final File getMyProfileImageFile(Context context) {
        File directory = new File(context.getCacheDir(), "my_profile");
        directory.mkdirs();
        return new File(directory, "my_profile.jpg");
    }

    /**
     * Same pattern as the profile image, but in its own cache subfolder and with a .png name.
     */
    public static final File getMyTimetableImageFile(Context context) {
        File directory = new File(context.getCacheDir(), "my_timetable");
        directory.mkdirs();
        return new File(directory, "my_timetable.png");
    }

    /**
     * Visibility 8 is GONE: the view is hidden and takes no layout space.
     */
    public static final void setGone(View view) {
        view.setVisibility(8);
    }

    public static final void setVisible(View view) {
        view.setVisibility(0);
    }

    /**
     * Visibility 4 is INVISIBLE: the view is hidden but still takes its layout space.
     */
    public static final void setInvisible(View view) {
        view.setVisibility(4);
    }

    /**
     * The keyboard is hidden using this view's window token. Focus is then cleared so the field
     * does not keep input focus after the keyboard closes.
     */
    public static final void hideKeyboard(View view) {
        Context context = view.getContext();
        InputMethodManager imm = (InputMethodManager) (context == null ? null
                : context.getSystemService("input_method"));
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        view.clearFocus();
    }

    public static final void disableScrollBars(View view) {
        view.setHorizontalScrollBarEnabled(false);
        view.setVerticalScrollBarEnabled(false);
        // This replaces any touch listener set on the view before.
        view.setOnTouchListener(TouchConsumer.CONSUMER);
    }

    /**
     * The URI is passed as a string extra; a null URI becomes the text "null". Any failure to
     * start the activity is caught and discarded.
     */
    public static final void openPlayer(Activity activity, Uri uri) {
        try {
            Intent intent = new Intent(activity, PlayerActivity.class);
            intent.putExtra("player_url", String.valueOf(uri));
            activity.startActivity(intent);
        } catch (Throwable e) {
            ResultKt.createFailure(e);
        }
    }

    /**
     * Nothing is dispatched when the fragment has no host store. Otherwise the URL goes to the
     * store as an OpenUrl action with the SYSTEM opener.
     */
    public static final <T extends Fragment> void logUriEvent(T fragment, Uri uri) {
        Store store = AppHelpers.getActivityHost(fragment);
        if (store != null) {
            String url = uri.toString();
            DeepLink deepLink = new DeepLink(url, DeepLink.Opener.SYSTEM);
            store.dispatch(new Action.OpenUrl(deepLink));
        }
    }

    /**
     * A null URI returns at once. Otherwise a Custom Tabs VIEW intent is built by hand from
     * extras. Any failure, such as no activity to handle it, is swallowed.
     */
    public static final void openCustomTab(Context context, Uri uri) {
        if (uri == null) {
            return;
        }
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 1);
            // ORing in 0xff000000 forces full alpha, so a translucent primary color still gives an
            // opaque toolbar.
            Integer toolbarColor = ContextCompat.getColor(context, R.color.colorPrimary) | 0xff000000;
            // The session extra must be present, even with a null binder, for a browser to treat
            // the intent as a Custom Tab rather than a plain VIEW.
            if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
                Bundle sessionBundle = new Bundle();
                sessionBundle.putBinder("android.support.customtabs.extra.SESSION", null);
                intent.putExtras(sessionBundle);
            }
            intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
            Bundle colorBundle = new Bundle();
            if (toolbarColor != null) {
                colorBundle.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", toolbarColor);
            }
            intent.putExtras(colorBundle);
            intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
            intent.setData(uri);
            ContextCompat.startActivity(context, intent, null);
        } catch (Throwable e) {
            ResultKt.createFailure(e);
        }
    }

    public static final Drawable getDrawable(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }

    /**
     * The divider_item layer is recolored only when the drawable is a LayerDrawable, the layer is
     * a GradientDrawable, and the app state supplies a dividerColor. In any other case the
     * drawable comes back with its resource colors.
     */
    public static final Drawable getDividerDrawable(Context context) {
        Drawable drawable = getDrawable(context, R.drawable.divider);
        Integer dividerColor = null;
        if (drawable instanceof LayerDrawable) {
            Drawable item = ((LayerDrawable) drawable).findDrawableByLayerId(R.id.divider_item);
            Store store = getAppState(context);
            if (store != null) {
                AppState state = (AppState) store.getState();
                if (state != null) {
                    Colors colors = state.colors;
                    if (colors != null) {
                        dividerColor = colors.getColor("dividerColor", context);
                    }
                }
            }
            if (item instanceof GradientDrawable && dividerColor != null) {
                ((GradientDrawable) item).setColor(dividerColor.intValue());
            }
        }
        return drawable;
    }

    /**
     * Event parameters are copied into a Bundle as strings. The event URL is added under "url"
     * afterwards, so it overrides a parameter with that key.
     */
    public static final void logAnalyticsEvent(Context context, AnalyticsEvent event) {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        Store store = getAppState(context);
        String prefix = null;
        if (store != null) {
            AppState state = (AppState) store.getState();
            if (state != null) {
                Tenant tenant = state.tenant;
                if (tenant != null) {
                    prefix = tenant.getPrefix();
                }
            }
        }
        Bundle params = new Bundle();
        for (Map.Entry<String, String> entry : event.getParameters().entrySet()) {
            params.putString(entry.getKey(), entry.getValue());
        }
        if (event.getUrl() != null) {
            params.putString("url", event.getUrl());
        }
        String itemId = params.getString("item_id");
        // With tenant prefix "abc" and item_id "42", the logged item_id becomes "abc_42". Without
        // a tenant or an item_id, nothing is changed.
        if (prefix != null && itemId != null) {
            params.putString("item_id", prefix + "_" + itemId);
        }
        String eventName = event.getEventName();
        analytics.logEvent(eventName, params);
    }

    public static final int getColorCompat(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }

    /**
     * Works like getDrawableByName: an unknown name gives id 0, ContextCompat.getColor throws for
     * it, and the result becomes null.
     */
    public static final Integer getColorByName(Context context, String name) {
        Object result;
        try {
            Resources resources = context.getResources();
            Integer id;
            if (resources == null) {
                id = null;
            } else {
                id = resources.getIdentifier(name, "color", context.getPackageName());
            }
            if (id == null) {
                throw new Resources.NotFoundException();
            }
            result = ContextCompat.getColor(context, id);
        } catch (Throwable e) {
            result = ResultKt.createFailure(e);
        }
        return (Integer) (!(result instanceof Result.Failure) ? result : null);
    }

    /**
     * Looks first for a localized value in the store's string table. Only when that is missing, or
     * the app is not a FespliApplication, does it fall back to a string resource of the same name,
     * with null when neither exists.
     */
    public static final String getStringByName(Context context, String name) {
        Context applicationContext = context.getApplicationContext();
        if (applicationContext instanceof FespliApplication) {
            String value = ((FespliApplication) applicationContext).getStore().getState().strings.findLocalizedValue(name);
            if (value != null) {
                return value;
            }
        }
        Object result;
        try {
            Resources resources = context.getResources();
            Integer id;
            if (resources == null) {
                id = null;
            } else {
                id = resources.getIdentifier(name, "string", context.getPackageName());
            }
            if (id == null) {
                throw new Resources.NotFoundException();
            }
            result = context.getString(id.intValue());
        } catch (Throwable e) {
            result = ResultKt.createFailure(e);
        }
        return (String) (!(result instanceof Result.Failure) ? result : null);
    }

    /**
     * Inside a FespliApplication the store's drawables supply the image. Otherwise a NAMED image
     * is built, and load is called before it is returned.
     */
    public static final Image getNamedImage(Context context, String name) {
        Context applicationContext = context.getApplicationContext();
        if (applicationContext instanceof FespliApplication) {
            return ((FespliApplication) applicationContext).getStore().getState().drawables.getImage(name, context);
        }
        Image image = new Image(ImageType.NAMED, name, null, null);
        image.load(context);
        return image;
    }

    /**
     * The authority is the package name plus ".provider", so it must match a FileProvider declared
     * under that authority in the manifest. A file outside that provider's configured paths throws
     * IllegalArgumentException.
     */
    public static final Uri getFileUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
    }

    /**
     * Failures such as no app handling the URI are caught and dropped, so callers get no signal.
     */
    public static final void openUri(Context context, Uri uri) {
        try {
            context.startActivity(new Intent("android.intent.action.VIEW", uri));
        } catch (Throwable e) {
            ResultKt.createFailure(e);
        }
    }

    /**
     * The Stripe endpoint's stream runs through the shared scheduler setup. singleOrError turns it
     * into a Single that errors unless exactly one item arrives. StripeSetup then maps that item
     * to a Stripe instance for this application, client and customer.
     */
    public static final Single<Stripe> createStripe(FespliApplication application, ApiClient api, Customer2 customer) {
        Single single = RxUtils.applySchedulers(api.stripeApi.getStripe()).singleOrError();
        StripeSetup mapper = new StripeSetup(application, api, customer);
        return new SingleMap<>(single, mapper);
    }

    /**
     * Falls back to "APPCLIENT" when there is no store, state, tenant or tenant user agent. The
     * result looks like "APPCLIENT/2.3.1 (231) Android/13 <device model>".
     */
    public static final String getUserAgent(Context context) {
        Store store = getAppState(context);
        AppState state;
        Tenant tenant;
        String userAgent;
        if (store == null || (state = (AppState) store.getState()) == null || (tenant = state.tenant) == null
                || (userAgent = tenant.getUserAgent()) == null) {
            userAgent = "APPCLIENT";
        }
        return userAgent + "/" + getAppVersion(context) + " " + new StringBuilder("Android/")
                .append((Object) Build.VERSION.RELEASE).append(' ').append((Object) Build.MODEL).toString();
    }

    public static final String getSimpleClassName(Object object) {
        return object.getClass().getSimpleName();
    }

    public static final String identityHashHex(Object object) {
        return Integer.toHexString(System.identityHashCode(object));
    }

    public static final String toDebugString(Continuation<?> continuation) {
        return DebugStringsKt.toDebugString(continuation);
    }

    /**
     * Setting the icon first makes the toolbar add its navigation button, an ImageView that holds
     * this exact drawable. Children are matched by identity, not equality.
     */
    public static final BadgeDrawable setupNavigationTint(Toolbar toolbar, int tint, Drawable drawable) {
        toolbar.setNavigationIcon(drawable);
        for (Iterator iterator = ViewGroupKt.getChildren(toolbar).iterator(); iterator.hasNext();) {
            View view = (View) iterator.next();
            ImageView imageView = view instanceof ImageView ? (ImageView) view : null;
            if ((imageView == null ? null : imageView.getDrawable()) == drawable) {
                BadgeDrawable navigationTint = BadgeDrawable.create(toolbar.getContext());
                navigationTint.setBackgroundColor(tint);
                Context context = toolbar.getContext();
                // The badge is offset 20dp horizontally and 18dp vertically from its anchor,
                // converted to pixels for this toolbar's display.
                navigationTint.setHorizontalOffset((int) dpToPx(context, 20.0F));
                navigationTint.setVerticalOffset((int) dpToPx(context, 18.0F));
                BadgeUtils.attachBadgeDrawable(navigationTint, view, null);
                return navigationTint;
            }
        }
        // Reached only when no child shows the given drawable instance, for example when the same
        // drawable was not passed to setNavigationIcon.
        throw new NoSuchElementException("Sequence contains no element matching the predicate.");
    }

    /**
     * Uses the same identity lookup as setupNavigationTint; takes the previous tint (if any) off the icon.
     */
    public static final void attachNavigationTint(Toolbar toolbar, BadgeDrawable tint, Drawable drawable) {
        toolbar.setNavigationIcon(drawable);
        for (Iterator iterator = ViewGroupKt.getChildren(toolbar).iterator(); iterator.hasNext();) {
            View view = (View) iterator.next();
            ImageView imageView = view instanceof ImageView ? (ImageView) view : null;
            Drawable current = imageView != null ? imageView.getDrawable() : null;
            if (current == drawable) {
                BadgeUtils.detachBadgeDrawable(tint, view);
                return;
            }
        }
        // As in setupNavigationTint, no matching child means the drawable was not found among the
        // toolbar's children.
        throw new NoSuchElementException("Sequence contains no element matching the predicate.");
    }

    /**
     * Null gives the shared empty list; anything else gives an immutable one-element list.
     */
    public static final <T> List<T> listOfNullable(T element) {
        return element != null ? singletonList(element) : EmptyList.INSTANCE;
    }

    /**
     * The end is exclusive: rangeTo(2, 5) gives 2..4. An endExclusive of Integer.MIN_VALUE returns
     * the empty range, because subtracting 1 would wrap to MAX_VALUE.
     */
    public static final IntRange rangeTo(int start, int endExclusive) {
        if (endExclusive <= Integer.MIN_VALUE) {
            return IntRange.Companion.getEMPTY();
        }
        return new IntRange(start, endExclusive - 1);
    }

    /**
     * The direction comes from the original progression and step only sets the size. For example,
     * 10 downTo 1 with step 3 gives 10, 7, 4, 1; fromClosedRange may pull last in so it falls on
     * the step.
     */
    public static final IntProgression step(IntProgression progression, int step) {
        if (!(step > 0)) {
            throw new IllegalArgumentException("Step must be positive, was: " + step + ".");
        }
        int first = progression.getFirst();
        int last = progression.getLast();
        int newStep = progression.getStep() <= 0 ? -step : step;
        return IntProgression.Companion.fromClosedRange(first, last, newStep);
    }

    /**
     * Returns null when the application object is not a FespliApplication.
     */
    public static final AdmissionCompletionHelper getPlaybackController(Context context) {
        Context applicationContext = context.getApplicationContext();
        FespliApplication application = applicationContext instanceof FespliApplication
                ? (FespliApplication) applicationContext : null;
        return application != null ? application.admissionCompletionHelper : null;
    }

    public static final void checkApplication(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (applicationContext instanceof FespliApplication) {
            FespliApplication application = (FespliApplication) applicationContext;
        }
    }

    public static final Uri getDeepLinkUri(Context context, String path) {
        Store store = getAppState(context);
        AppState state;
        Tenant tenant;
        String scheme;
        if (store == null || (state = (AppState) store.getState()) == null || (tenant = state.tenant) == null
                || (scheme = tenant.getCustomUrlScheme()) == null) {
            scheme = "fespli";
        }
        return AppHelpers.parseUriOrNull(scheme + "://" + path);
    }

    /**
     * The single application-wide store that other lookups here read; null when the application
     * object is not a FespliApplication.
     */
    public static final PresenterWithWeakView getAppState(Context context) {
        Context applicationContext = context.getApplicationContext();
        FespliApplication application = applicationContext instanceof FespliApplication
                ? (FespliApplication) applicationContext : null;
        return application != null ? application.getStore() : null;
    }

    /**
     * Store colors take priority; a missing entry falls back to a color resource with the same
     * name, which may be null.
     */
    public static final Integer resolveStageColor(Context context, String name) {
        Context applicationContext = context.getApplicationContext();
        if (applicationContext instanceof FespliApplication) {
            Integer color = ((FespliApplication) applicationContext).getStore().getState().colors.findColorInt(name);
            if (color != null) {
                return color;
            }
        }
        return getColorByName(context, name);
    }

    /**
     * All four colors must resolve. For stage name "main", the keys run from
     * "stageColor_main_headerBg" to "stageColor_main_cellText". Any missing key, or any thrown
     * error, makes the whole result null.
     */
    public static final StageColors getStageColors(Context context, String name) {
        try {
            Integer headerBg = resolveStageColor(context, "stageColor_" + name + "_headerBg");
            if (headerBg == null) {
                return null;
            }
            int headerBgColor = headerBg;
            Integer headerText = resolveStageColor(context, "stageColor_" + name + "_headerText");
            if (headerText == null) {
                return null;
            }
            int headerTextColor = headerText;
            Integer cellBg = resolveStageColor(context, "stageColor_" + name + "_cellBg");
            if (cellBg == null) {
                return null;
            }
            int cellBgColor = cellBg;
            Integer cellText = resolveStageColor(context, "stageColor_" + name + "_cellText");
            if (cellText == null) {
                return null;
            }
            int cellTextColor = cellText;
            return new StageColors(headerBgColor, headerTextColor, cellBgColor, cellTextColor);
        } catch (Throwable e) {
            ResultKt.createFailure(e);
            return null;
        }
    }

    /**
     * Mask bit 1 replaces the context with EmptyCoroutineContext before delegating to runBlocking.
     */
    public static Object runBlockingDefault(CoroutineContext context, Function2 block, int mask, Object unused) {
        return runBlocking((mask & 1) != 0 ? EmptyCoroutineContext.INSTANCE : context, block);
    }

    /**
     * With NaN, the first argument is returned: maxFloat(NaN, 1) is NaN, but maxFloat(1, NaN) is
     * 1.
     */
    public static final float maxFloat(float value, float other) {
        return value < other ? other : value;
    }

    public static final float minFloat(float value, float other) {
        return value > other ? other : value;
    }

    public static final long minLong(long value, long other) {
        return value > other ? other : value;
    }

    /**
     * Float division: 1920x1080 gives about 1.7778, and a zero height gives Infinity or NaN rather
     * than throwing.
     */
    public static final float aspectRatio(Size size) {
        return (float) size.getWidth() / size.getHeight();
    }

    /**
     * Computes the Mercator y for a latitude in degrees, clamped to [-pi/2, pi/2]. For 30 degrees,
     * sin is 0.5, ln(1.5/0.5)/2 is about 0.5493, and halving gives about 0.2747.
     */
    public static final double latitudeToMercator(double latitude) {
        double sinLatitude = Math.sin(latitude * 3.141592653589793 / 180.0);
        // At 90 degrees the denominator is 0 and the log is Infinity, so the clamp to pi is what
        // keeps poles finite: the result is pi/2.
        return Math.max(Math.min(Math.log((sinLatitude + 1.0) / (1.0 - sinLatitude)) / 2.0, 3.141592653589793),
                -3.141592653589793) / 2.0;
    }

    /**
     * Groups cells into blocks whose time spans overlap. The new cell joins every block it
     * touches, and those blocks merge into the first one. If it touches none, it starts a new
     * block.
     */
    public static final void addRangeToBlocks(Cell cell, ArrayList<CellBounds> blocks) {
        Iterable indexed = CollectionsKt.withIndex(blocks);
        ArrayList overlapping = new ArrayList<>();
        Iterator iterator = indexed.iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            CellBounds block = (CellBounds) ((IndexedValue) next).getValue();
            boolean overlaps = false;
            for (Cell other : block.cells) {
                // The interval test is strict, so a cell ending exactly where another starts does
                // not overlap it.
                if (cell.end > other.start && cell.start < other.end) {
                    overlaps = true;
                    break;
                }
            }
            if (overlaps) {
                overlapping.add(next);
            }
        }
        // Indices are gathered in ascending order, which the offset in the removal loop below
        // relies on.
        ArrayList indices = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(overlapping, 10));
        for (IndexedValue value : (ArrayList<IndexedValue>) overlapping) {
            indices.add(Integer.valueOf(value.getIndex()));
        }
        // For example, with blocks [A 0-10, B 20-30, C 40-50] and cell 5-45, the indices are [0,
        // 1, 2]. The cell joins A; B is removed at 1-0=1, then C at 2-1=1, leaving [A] with every
        // cell.
        if (indices.size() > 0) {
            int firstIndex = ((Number) indices.get(0)).intValue();
            CellBounds merged = blocks.get(firstIndex);
            merged.addCell(cell);
            int size = indices.size();
            for (int i = 1; i < size; i++) {
                // each earlier removal moves the following blocks one position down
                CellBounds removed = blocks.remove(((Number) indices.get(i)).intValue() - (i - 1));
                for (Cell item : removed.cells) {
                    merged.addCell(item);
                }
            }
            blocks.set(firstIndex, merged);
        } else {
            blocks.add(new CellBounds(cell));
        }
    }

    /**
     * Mask bit 1 defaults fromIndex to 0 and bit 2 defaults toIndex to the list size. The list
     * must be sorted to match comparison, which returns negative when an element sorts before the
     * target.
     */
    public static int binarySearch$default(List list, int fromIndex, int toIndex, Function1 comparison, int mask) {
        if ((mask & 1) != 0) {
            fromIndex = 0;
        }
        if ((mask & 2) != 0) {
            toIndex = list.size();
        }
        int size = list.size();
        if (fromIndex > toIndex) {
            throw new IllegalArgumentException("fromIndex (" + fromIndex + ") is greater than toIndex (" + toIndex + ").");
        }
        if (fromIndex < 0) {
            throw new IndexOutOfBoundsException("fromIndex (" + fromIndex + ") is less than zero.");
        }
        if (toIndex > size) {
            throw new IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + size + ").");
        }
        int low = fromIndex;
        int high = toIndex - 1;
        while (low <= high) {
            // + binds tighter than >>>, so this is (low + high) >>> 1; the unsigned shift stays
            // correct even if the sum overflows int.
            int mid = low + high >>> 1;
            int comparisonResult = ((Number) comparison.invoke(list.get(mid))).intValue();
            if (comparisonResult < 0) {
                low = mid + 1;
                continue;
            }
            if (comparisonResult <= 0) {
                return mid;
            }
            high = mid - 1;
        }
        // When not found, the result is -(insertion point + 1). For example, searching [1, 3, 5]
        // with x - 4 ends at low 2 and returns -3.
        return -(low + 1);
    }

    /**
     * Equal bounds are allowed and return that bound. Only min > max throws. For example,
     * coerceInDouble(15, 0, 10) gives 10.
     */
    public static final double coerceInDouble(double value, double minimumValue, double maximumValue) {
        if (minimumValue > maximumValue) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maximumValue
                    + " is less than minimum " + minimumValue + ".");
        }
        if (value < minimumValue) {
            return minimumValue;
        }
        if (value > maximumValue) {
            return maximumValue;
        }
        return value;
    }

    public static final float coerceInFloat(float value, float minimumValue, float maximumValue) {
        if (minimumValue > maximumValue) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maximumValue
                    + " is less than minimum " + minimumValue + ".");
        }
        if (value < minimumValue) {
            return minimumValue;
        }
        if (value > maximumValue) {
            return maximumValue;
        }
        return value;
    }

    public static final int coerceInInt(int value, int minimumValue, int maximumValue) {
        if (minimumValue > maximumValue) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maximumValue
                    + " is less than minimum " + minimumValue + ".");
        }
        if (value < minimumValue) {
            return minimumValue;
        }
        if (value > maximumValue) {
            return maximumValue;
        }
        return value;
    }

    public static final long coerceInLong(long value, long minimumValue, long maximumValue) {
        if (minimumValue > maximumValue) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maximumValue
                    + " is less than minimum " + minimumValue + ".");
        }
        if (value < minimumValue) {
            return minimumValue;
        }
        if (value > maximumValue) {
            return maximumValue;
        }
        return value;
    }

    /**
     * The buffer starts at 8192 bytes or the stream's available() count, whichever is larger.
     * Reading continues to end of stream, and the stream is left open for the caller.
     */
    public static final byte[] readAllBytes(InputStream stream) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.max(8192, stream.available()));
        // Buffer size 0 is ignored because mask 2 selects the default size.
        copyTo$default(stream, buffer, 0, 2);
        return buffer.toByteArray();
    }

    public static long copyTo$default(InputStream input, OutputStream out, int bufferSize, int mask) throws IOException {
        // bit 2 of the mask selects the default buffer size
        int size = (mask & 2) != 0 ? 8192 : bufferSize;
        // Each read writes exactly the bytes returned. The loop stops only at end of stream (-1),
        // so a 0-byte read just loops again.
        byte[] buffer = new byte[size];
        int read = input.read(buffer);
        long bytesCopied = 0L;
        for (; read >= 0; read = input.read(buffer)) {
            out.write(buffer, 0, read);
            bytesCopied += (long) read;
        }
        return bytesCopied;
    }

    /**
     * Delegates to the coroutine library's handler lookup for this context, which reports the
     * exception there.
     */
    public static final void handleCoroutineException(CoroutineContext context, Throwable exception) {
        CoroutineExceptionHandlerKt.handleCoroutineException(context, exception);
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generics are erased, so this cast never checks anything and the original throwable is
        // thrown unchanged. The RuntimeException return type only lets callers write throw
        // sneakyThrow(e); the method never returns.
        throw (T) thrown;
    }
}
