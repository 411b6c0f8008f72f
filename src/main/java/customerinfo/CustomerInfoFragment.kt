/*
 * A bottom sheet edits one delivery address, which it reads from the "address" fragment argument
 * and changes in place. Each text input writes its text into that address object in two ways:
 * through a TextWatcher while the sheet is started, and again when the input loses focus. When a
 * seven-character postal code loses focus, a Geocoder lookup fills in state, city and line1 and
 * shows them again in their inputs. Save builds request parameters from the address object and
 * shows a progress dialog. On success it passes the same object to a parent CustomerInfoListener
 * and dismisses. Views are bound in onCreateView, so the later lifecycle callbacks depend on those
 * lateinit fields.
 */
package customerinfo

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.location.Geocoder
import android.view.inputmethod.InputMethodManager
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.databinding.DataBindingUtil

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.solbevia.fespli.api.UserAddressParams

import bindings.FragmentCustomerInfoBinding

import fm.radiocrazy.R

import app.parcel.AppHelpers

import app.main.getStringByName

import app.festival.UserAddress

import app.action.AppState

import tracking.ScreenTracker

import app.ui.DialogPresenter
import app.ui.applySchedulers

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

import java.util.Locale

/**
 * お客様情報編集ボトムシート
 */
internal class CustomerInfoFragment : BottomSheetDialogFragment(),
    View.OnClickListener, View.OnTouchListener, View.OnFocusChangeListener, DialogPresenter {

    //
    //  -----------------------------------------------------------------------------------------
    //  Properties
    //  -----------------------------------------------------------------------------------------
    //

    /**
     * Bundle
     */
    private var address: UserAddress? = null

    /**
     * ダイアログ
     */
    override var currentDialog: AlertDialog? = null

    /**
     * 配送先住所の変更を受け取るリスナー
     */
    private var lastNameWatcher: AddressTextWatcher? = null

    /**
     * Each watcher field keeps the exact instance that onStart registers, so onStop can hand that
     * same object to removeTextChangedListener. AddressTextWatcher does not override equals, so a
     * new instance would not match and the old watcher would stay attached.
     */
    private var firstNameWatcher: AddressTextWatcher? = null

    private var phoneNumberWatcher: AddressTextWatcher? = null

    private var emailWatcher: AddressTextWatcher? = null

    private var postalCodeWatcher: AddressTextWatcher? = null

    private var stateWatcher: AddressTextWatcher? = null

    private var cityWatcher: AddressTextWatcher? = null

    private var line1Watcher: AddressTextWatcher? = null

    private var line2Watcher: AddressTextWatcher? = null

    /**
     * Holds only the latest subscription, either a save or a geocode, and each new one overwrites
     * it. Cleanup goes through the composite below, not through this field.
     */
    private var disposable: Disposable? = null

    /**
     * Every subscription is also added here. clear() in onDestroyView disposes them but leaves the
     * composite usable, so it still accepts subscriptions if the view is created again.
     */
    private val disposables = CompositeDisposable()

    //
    //  -----------------------------------------------------------------------------------------
    //  UI
    //  -----------------------------------------------------------------------------------------
    //

    /** ツールバー */
    private lateinit var toolbar: Toolbar

    /** 閉じるボタン */
    private lateinit var closeButton: ImageButton

    /** 保存するボタン */
    private lateinit var saveButton: MaterialButton

    /**
     * Receives this fragment as its touch listener in onStart, so that dragging the form hides the
     * keyboard.
     */
    private lateinit var scrollView: NestedScrollView

    private lateinit var lastNameLabel: TextView

    /**
     * Edits lastNameKana, not lastName: both onViewCreated and updateAddressField map this input
     * to the kana field.
     */
    private lateinit var lastNameInput: TextInputEditText

    private lateinit var firstNameLabel: TextView

    /**
     * Like the last name input, this edits firstNameKana; firstName itself is never changed by
     * this sheet.
     */
    private lateinit var firstNameInput: TextInputEditText

    private lateinit var phoneNumberLabel: TextView

    private lateinit var phoneNumberInput: TextInputEditText

    private lateinit var emailLabel: TextView

    private lateinit var emailInput: TextInputEditText

    private lateinit var postalCodeLabel: TextView

    /**
     * The only input whose focus loss does more than store text: seven characters here start the
     * geocoder lookup.
     */
    private lateinit var postalCodeInput: TextInputEditText

    private lateinit var stateLabel: TextView

    private lateinit var stateInput: TextInputEditText

    private lateinit var cityLabel: TextView

    private lateinit var cityInput: TextInputEditText

    private lateinit var line1Label: TextView

    private lateinit var line1Input: TextInputEditText

    private lateinit var line2Label: TextView

    private lateinit var line2Input: TextInputEditText

    //
    //  -----------------------------------------------------------------------------------------
    //  UI Listener
    //  -----------------------------------------------------------------------------------------
    //

    /**
     * 閉じるボタンと保存ボタンのクリックイベントを受け取る
     */
    override fun onClick(view: View?) {
        // A null view or any other id falls through and does nothing.
        when (view?.id) {
            R.id.customer_info_close_button -> {
                dismiss()
            }
            R.id.customer_info_save_button -> {
                // If the fragment is detached, save does nothing; otherwise the context becomes
                // it, which the dialogs below use.
                context?.let {
                    // 変更した内容で更新する
                    val api = (AppHelpers.getActivityHost(this)?.state as AppState?)?.api
                    // Without a host state of type AppState or an api, nothing is sent and no
                    // dialog appears. The parameters carry both the plain and the kana names, but
                    // only the kana ones can change here. If address is null, every parameter is
                    // null.
                    api?.let { a ->
                        // 住所情報パラメータを作成してAPI呼ぶ
                        val addressParams = UserAddressParams(
                            address?.postalCode,
                            address?.country,
                            address?.state,
                            address?.city,
                            address?.line1,
                            address?.line2,
                            address?.firstName,
                            address?.lastName,
                            address?.firstNameKana,
                            address?.lastNameKana,
                            address?.phoneNumber,
                            address?.email
                        )
                        // The progress dialog opens before the request and is closed through
                        // currentDialog only on success. On failure, showError gets the same
                        // context and the error.
                        showMessage(
                            it,
                            getStringByName(it, "progress_title"),
                            ""
                        )
                        // 保存する
                        disposable = a.userAddressApi.update(addressParams).ignoreElements().applySchedulers()
                            .subscribe(
                                {
                                    // Saved: the parent gets the address and the sheet closes.
                                    currentDialog?.dismiss()
                                    (parentFragment as? CustomerInfoListener)?.setAddress(address)
                                    // The parent receives the same mutated object, not a copy. If
                                    // the parent is not a CustomerInfoListener, the save still
                                    // happened and the sheet still closes.
                                    dismiss()
                                },
                                { e -> showError(it, null, e) }
                            ).also { d -> disposables.add(d) }
                    }
                }
            }
        }
    }

    /**
     * レイアウトを生成してViewを取得する
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Binding設定
        val binding: FragmentCustomerInfoBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_customer_info, container, false)
        // Both values are null when there is no host or its state is not an AppState; the binding
        // then gets null.
        binding.colors = (AppHelpers.getActivityHost(this)?.state as AppState?)?.colors
        binding.strings = (AppHelpers.getActivityHost(this)?.state as AppState?)?.strings

        // レイアウトを解析、Viewを取得
        val rootView = binding.root
        // All lateinit view fields are assigned here, and onViewCreated, onStart and onStop read
        // them. Using them before this method runs throws UninitializedPropertyAccessException.
        toolbar = rootView.findViewById(R.id.customer_info_toolbar)
        closeButton = rootView.findViewById(R.id.customer_info_close_button)
        saveButton = rootView.findViewById(R.id.customer_info_save_button)
        scrollView = rootView.findViewById(R.id.customer_info_scroll)
        lastNameLabel = rootView.findViewById(R.id.customer_info_last_name_textfield_label)
        lastNameInput = rootView.findViewById(R.id.customer_info_last_name_textfield_input)
        firstNameLabel = rootView.findViewById(R.id.customer_info_first_name_textfield_label)
        firstNameInput = rootView.findViewById(
            R.id.customer_info_first_name_textfield_input
        )
        phoneNumberLabel = rootView.findViewById(
            R.id.customer_info_phone_number_textfield_label
        )
        phoneNumberInput = rootView.findViewById(
            R.id.customer_info_phone_number_textfield_input
        )
        emailLabel = rootView.findViewById(R.id.customer_info_email_textfield_label)
        emailInput = rootView.findViewById(R.id.customer_info_email_textfield_input)
        postalCodeLabel = rootView.findViewById(
            R.id.customer_info_postal_code_textfield_label
        )
        postalCodeInput = rootView.findViewById(
            R.id.customer_info_postal_code_textfield_input
        )
        stateLabel = rootView.findViewById(R.id.customer_info_state_textfield_label)
        stateInput = rootView.findViewById(R.id.customer_info_state_textfield_input)
        cityLabel = rootView.findViewById(R.id.customer_info_city_textfield_label)
        cityInput = rootView.findViewById(R.id.customer_info_city_textfield_input)
        line1Label = rootView.findViewById(R.id.customer_info_line1_textfield_label)
        line1Input = rootView.findViewById(R.id.customer_info_line1_textfield_input)
        line2Label = rootView.findViewById(R.id.customer_info_line2_textfield_label)
        line2Input = rootView.findViewById(R.id.customer_info_line2_textfield_input)

        return rootView
    }

    /**
     * 入力欄の編集終了イベント
     *
     * @param view フォーカスを失ったビュー
     * @param hasFocus フォーカスを得たかどうか
     */
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        // Only losing focus matters; gaining focus is ignored.
        if (!hasFocus) {
            // Views that are not TextInputEditText are skipped entirely.
            val editText = view as? TextInputEditText
            editText?.let {
                // フォーカス変更時に変更内容をAddressオブジェクトへ反映
                updateAddressField(editText)
                when (editText.id) {
                    // 7桁の郵便番号が入力されたら非同期処理を開始する
                    R.id.customer_info_postal_code_textfield_input -> {
                        // The check is on length only. For example, "1000001" has 7 characters and
                        // starts a lookup, "100-0001" has 8 and does not, and seven letters would
                        // also pass.
                        val code = editText.text.toString()
                        if (code.length == DOMESTIC_POSTAL_CODE_LENGTH) {
                            // Asks for at most one match for the code, with Japanese locale
                            // results.
                            val geocoder = Geocoder(requireContext(), Locale.JAPAN)
                            // The geocoder runs off the main thread; its first match fills the
                            // address, then the inputs show it.
                            disposable = Completable.create { emitter ->
                                geocoder.getFromLocationName(code, 1)?.firstOrNull()?.let { found ->
                                    address?.state = found.adminArea
                                    // adminArea, locality and subLocality can each be null, and a
                                    // null overwrites what the user typed. If address is null or
                                    // nothing is found, the fields are left unchanged.
                                    address?.city = found.locality
                                    address?.line1 = found.subLocality
                                }
                                // The emitter completes whether or not a match was found, so the
                                // success branch runs for every lookup that does not throw.
                                emitter.onComplete()
                            }.applySchedulers()
                                .subscribe(
                                    {
                                        // setText(null) shows empty text, and if the watchers are
                                        // attached they write that back. For example, a null
                                        // locality becomes "" in address.city. Any value that did
                                        // not change is simply written back as the same value.
                                        stateInput.setText(address?.state)
                                        cityInput.setText(address?.city)
                                        line1Input.setText(address?.line1)
                                    },
                                    { error -> error.printStackTrace() }
                                ).also { d -> disposables.add(d) }
                        }
                    }
                    else -> {
                        // 他の入力欄は特に対応しない
                    }
                }
            }
        }
    }

    //
    //  -----------------------------------------------------------------------------------------
    //  BottomSheetDialogFragment
    //  -----------------------------------------------------------------------------------------
    //

    override fun onAttach(context: Context) {
        // The argument is read before onCreateView, so the address is ready for onViewCreated to
        // fill the inputs. If the key is missing, address is null and every edit and lookup result
        // is silently dropped.
        super.onAttach(context)
        this.address = arguments?.getParcelable("address")
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onStart() {
        // Watchers are attached here, after onViewCreated has already filled the inputs, so that
        // initial fill does not trigger updateAddressField.
        super.onStart()
        // スクロールしたらキーボードを隠す
        scrollView.setOnTouchListener(this)

        // テキスト編集を検知して住所オブジェクトへ反映する
        lastNameWatcher = AddressTextWatcher(this, lastNameInput)
        // Each watcher is stored before it is added so that onStop can remove this same instance.
        lastNameInput.addTextChangedListener(lastNameWatcher)
        firstNameWatcher = AddressTextWatcher(this, firstNameInput)
        firstNameInput.addTextChangedListener(firstNameWatcher)
        phoneNumberWatcher = AddressTextWatcher(this, phoneNumberInput)
        phoneNumberInput.addTextChangedListener(phoneNumberWatcher)
        emailWatcher = AddressTextWatcher(this, emailInput)
        emailInput.addTextChangedListener(emailWatcher)
        postalCodeWatcher = AddressTextWatcher(this, postalCodeInput)
        postalCodeInput.addTextChangedListener(postalCodeWatcher)
        stateWatcher = AddressTextWatcher(this, stateInput)
        stateInput.addTextChangedListener(stateWatcher)
        cityWatcher = AddressTextWatcher(this, cityInput)
        cityInput.addTextChangedListener(cityWatcher)
        line1Watcher = AddressTextWatcher(this, line1Input)
        line1Input.addTextChangedListener(line1Watcher)
        line2Watcher = AddressTextWatcher(this, line2Input)
        line2Input.addTextChangedListener(line2Watcher)

        // Runs on every start, so a sheet brought back to the foreground is tracked again.
        ScreenTracker.track(this)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onStop() {
        // Touch and text listeners come off here, but the focus listeners set in onViewCreated
        // stay attached.
        super.onStop()
        // 背景タッチのリスナー解除
        scrollView.setOnTouchListener(null)
        // Watcher破棄
        lastNameInput.removeTextChangedListener(lastNameWatcher)
        // Each removal pairs with the addition in onStart; a watcher left attached would still
        // write into address.
        firstNameInput.removeTextChangedListener(firstNameWatcher)
        phoneNumberInput.removeTextChangedListener(phoneNumberWatcher)
        emailInput.removeTextChangedListener(emailWatcher)
        postalCodeInput.removeTextChangedListener(postalCodeWatcher)
        stateInput.removeTextChangedListener(stateWatcher)
        cityInput.removeTextChangedListener(cityWatcher)
        line1Input.removeTextChangedListener(line1Watcher)
        line2Input.removeTextChangedListener(line2Watcher)
    }

    //
    //  -----------------------------------------------------------------------------------------
    //  Keyboard
    //  -----------------------------------------------------------------------------------------
    //

    /**
     * ユーザーがスクロール時にキーボード非表示にする
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        // Only drag moves hide the keyboard; a plain tap does not.
        if (event?.action == MotionEvent.ACTION_MOVE) {
            val imm = requireContext().getSystemService(
                Context.INPUT_METHOD_SERVICE
            ) as InputMethodManager
            // view is the scroll view, so its window token identifies the window whose keyboard is
            // hidden.
            imm.hideSoftInputFromWindow(view?.windowToken, 0)
        }
        // Returning false leaves the event unconsumed, so the scroll view still scrolls.
        return false
    }

    //
    //  -----------------------------------------------------------------------------------------
    //  Lifecycle
    //  -----------------------------------------------------------------------------------------
    //

    /**
     * Viewが作成されたライフサイクル
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Click listeners are set once per view creation, unlike the touch listener, which is tied
        // to onStart and onStop.
        super.onViewCreated(view, savedInstanceState)

        // Both buttons route to onClick, which tells them apart by id.
        closeButton.setOnClickListener(this)
        saveButton.setOnClickListener(this)

        // Every input reports focus loss, so each field is stored again on blur even when its
        // watcher is detached.
        lastNameInput.onFocusChangeListener = this
        firstNameInput.onFocusChangeListener = this
        phoneNumberInput.onFocusChangeListener = this
        emailInput.onFocusChangeListener = this
        postalCodeInput.onFocusChangeListener = this
        stateInput.onFocusChangeListener = this
        cityInput.onFocusChangeListener = this
        line1Input.onFocusChangeListener = this
        line2Input.onFocusChangeListener = this

        // Each title, label and hint is looked up through AppHelpers.getPreference with a fixed
        // key.
        toolbar.title = AppHelpers.getPreference(this, "customer_info_title")
        lastNameLabel.setText(AppHelpers.getPreference(this, "customer_info_last_name"))
        lastNameInput.hint = AppHelpers.getPreference(
            this,
            "customer_info_last_name_placeholder"
        )
        // Shows the kana last name, which matches the field that updateAddressField writes for
        // this input.
        lastNameInput.setText(address?.lastNameKana)
        firstNameLabel.setText(AppHelpers.getPreference(this, "customer_info_first_name"))
        firstNameInput.hint = AppHelpers.getPreference(
            this,
            "customer_info_first_name_placeholder"
        )
        firstNameInput.setText(address?.firstNameKana)
        phoneNumberLabel.setText(AppHelpers.getPreference(this, "customer_info_phone_number"))
        phoneNumberInput.hint = AppHelpers.getPreference(
            this,
            "customer_info_phone_number_placeholder"
        )
        phoneNumberInput.setText(address?.phoneNumber)
        emailLabel.setText(AppHelpers.getPreference(this, "customer_info_email"))
        emailInput.hint = AppHelpers.getPreference(
            this,
            "customer_info_email_placeholder"
        )
        emailInput.setText(address?.email)
        postalCodeLabel.setText(AppHelpers.getPreference(this, "customer_info_postal_code"))
        postalCodeInput.hint = AppHelpers.getPreference(
            this,
            "customer_info_postal_code_placeholder"
        )
        // Setting the postal code here does not start a lookup, because only a focus change does.
        postalCodeInput.setText(address?.postalCode)
        stateLabel.setText(AppHelpers.getPreference(this, "customer_info_state"))
        stateInput.hint = AppHelpers.getPreference(this, "customer_info_state_placeholder")
        stateInput.setText(address?.state)
        cityLabel.setText(AppHelpers.getPreference(this, "customer_info_city"))
        cityInput.hint = AppHelpers.getPreference(this, "customer_info_city_placeholder")
        cityInput.setText(address?.city)
        line1Label.setText(AppHelpers.getPreference(this, "customer_info_line1"))
        line1Input.hint = AppHelpers.getPreference(this, "customer_info_line1_placeholder")
        line1Input.setText(address?.line1)
        line2Label.setText(AppHelpers.getPreference(this, "customer_info_line2"))
        line2Input.hint = AppHelpers.getPreference(this, "customer_info_line2_placeholder")
        line2Input.setText(address?.line2)
    }

    override fun onDestroyView() {
        // Clearing before super stops pending save and geocode callbacks, which would otherwise
        // dismiss or write into views that are being destroyed.
        disposables.clear()
        super.onDestroyView()
    }

    //
    //  -----------------------------------------------------------------------------------------
    //  Address
    //  -----------------------------------------------------------------------------------------
    //

    /**
     * 入力された表示項目をAddressオブジェクトに反映
     *
     * @param editText 編集されたEditText
     */
    fun updateAddressField(editText: TextInputEditText) {
        // An empty input stores "" rather than null.
        val text = editText.text.toString()
        // An id outside these nine leaves the address untouched; if address is null, nothing is
        // stored for any id.
        when (editText.id) {
            R.id.customer_info_last_name_textfield_input -> address?.lastNameKana = text
            R.id.customer_info_first_name_textfield_input -> address?.firstNameKana = text
            R.id.customer_info_phone_number_textfield_input -> address?.phoneNumber = text
            R.id.customer_info_email_textfield_input -> address?.email = text
            R.id.customer_info_postal_code_textfield_input -> address?.postalCode = text
            R.id.customer_info_state_textfield_input -> address?.state = text
            R.id.customer_info_city_textfield_input -> address?.city = text
            R.id.customer_info_line1_textfield_input -> address?.line1 = text
            R.id.customer_info_line2_textfield_input -> address?.line2 = text
        }
    }

    /**
     * 住所更新する文字が編集されたときに呼び出すコールバック
     */
    internal class AddressTextWatcher(
        val fragment: CustomerInfoFragment,
        val input: TextInputEditText
    ) : TextWatcher {
        /**
         * Not used; only the text after a change matters.
         */
        override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            // 未対応
        }

        /**
         * Not used either, for the same reason.
         */
        override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            // 未対応
        }

        /**
         * Runs after every edit, so each keystroke overwrites the mapped field. It reads the input
         * again instead of using editable.
         */
        override fun afterTextChanged(editable: Editable?) {
            // 編集された入力欄の内容を住所へ反映する
            this.fragment.updateAddressField(input)
        }
    }

    //
    //  -----------------------------------------------------------------------------------------
    //  Config
    //  -----------------------------------------------------------------------------------------
    //

    companion object {
        /** 日本の郵便番号のハイフン抜きの長さ */
        private const val DOMESTIC_POSTAL_CODE_LENGTH = 7
    }
}
