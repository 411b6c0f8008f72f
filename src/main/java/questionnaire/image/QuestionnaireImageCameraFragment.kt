/*
 * Shows a front-camera viewfinder with a framing overlay, then turns each shot into a rotated,
 * size-capped photo plus a crop matching the overlay, and hands both to the parent
 * QuestionnaireImageFragment before pushing a confirm screen. onViewCreated registers the display
 * listener, the capture executor, the store subscription and a one-shot layout listener that sizes
 * the overlay. onResume either starts the camera or asks once for the camera permission, and
 * onRequestPermissionsResult continues from there. startCamera fills imageCapture, which the
 * shutter click and the display listener both read. Bitmap work runs on cameraExecutor, and
 * anything touching views or fragments is posted back to the main thread.
 */
package questionnaire.image

import androidx.camera.core.ImageAnalysis
import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.hardware.camera2.CameraManager
import android.hardware.display.DisplayManager
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.camera.core.AspectRatio
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.action.ViewEvent as AppEvent
import app.action.AppState
import app.main.Labeled
import app.main.getStringByName
import app.main.setInvisible
import app.main.setVisible
import app.parcel.AppHelpers
import app.ui.DialogPresenter
import com.google.android.material.button.MaterialButton
import com.google.common.util.concurrent.ListenableFuture
import databinding.FragmentQuestionnaireImageCameraBinding
import fm.radiocrazy.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.debugLog
import state.store.Subscription
import java.util.Date
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Implements the click and global-layout listener interfaces so the fragment can register itself
 * as the shutter listener and as the one-shot layout callback.
 */
class QuestionnaireImageCameraFragment : Fragment(), Labeled, View.OnClickListener,
    ViewTreeObserver.OnGlobalLayoutListener, DialogPresenter {
    /**
     * Held for DialogPresenter, whose showConfirm is used after a permission denial.
     */
    override var currentDialog: AlertDialog? = null
    /**
     * Portrait overlay and its inner image; onGlobalLayout sizes them, and the crop maps this
     * frame's position into the photo.
     */
    private lateinit var frameView: View
    private lateinit var frameImageView: ImageView
    /**
     * Landscape counterparts of the two fields above, chosen over them whenever the configuration
     * orientation is landscape.
     */
    private lateinit var frameViewHorizontal: View
    private lateinit var frameImageViewHorizontal: ImageView
    private lateinit var messageView: TextView
    /**
     * Stays -1, which matches no real display, so rotation updates are ignored until
     * onViewCreated's post stores the preview's display id.
     */
    @JvmField var displayId: Int = -1

    /**
     * Single-thread executor created in onViewCreated; capture callbacks run on it, so decoding,
     * rotating, scaling and cropping stay off the main thread.
     */
    private lateinit var cameraExecutor: ExecutorService
    private lateinit var windowManager: WindowManager
    private lateinit var shutterButton: MaterialButton
    lateinit var previewView: PreviewView
    private lateinit var cameraSelector: CameraSelector

    private lateinit var imageAnalysisUseCase: ImageAnalysis
    /**
     * Null until startCamera's provider listener runs; a shutter press before then just re-enables
     * the button.
     */
    private var imageCapture: ImageCapture? = null

    private var cameraSubscription: Subscription? = null

    /**
     * Keeps the permission prompt to once per fragment instance; the prompt pauses and resumes the
     * fragment, so without this flag a denial would re-trigger the request from onResume.
     */
    private var cameraPermissionRequested = false

    companion object

    /**
     * Lazy because it needs a context; it is first touched in onViewCreated, once the fragment is
     * attached.
     */
    private val displayManager by lazy {
        requireContext().getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
    }

    private val cameraManager: CameraManager by lazy {
        requireContext().applicationContext.getSystemService(Context.CAMERA_SERVICE) as CameraManager
    }

    /**
     * Keeps the capture use case's target rotation in step with the device, so rotationDegrees in
     * captured frames reflect the current orientation.
     */
    private val displayListener = object : DisplayManager.DisplayListener {
        override fun onDisplayAdded(displayId: Int) {
        }

        override fun onDisplayChanged(displayId: Int) {
            // A change arriving while there is no view is ignored.
            view?.let { view ->
                if (displayId == this@QuestionnaireImageCameraFragment.displayId) {
                    debugLog("------ Rotation changed: ${view.display.rotation}")
                    imageCapture?.targetRotation = view.display.rotation
                }
            } ?: Unit
        }

        override fun onDisplayRemoved(displayId: Int) {
        }
    }


    override val sortOrder: Int?
        get() = super.sortOrder

    /**
     * Falls back to an empty label when the preference is missing.
     */
    override val label: String
        get() = AppHelpers.getPreference(this, "questionnaire_image_camera_title") ?: ""

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val message = arguments?.getString("message")

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.questionnaire_image_camera_shutter -> {
                // Disabled so a second capture can't start while one is in flight; every path
                // below re-enables it exactly once.
                v.isEnabled = false

                imageCapture?.let { imageCapture ->
                    imageCapture.takePicture(
                        cameraExecutor,
                        object : ImageCapture.OnImageCapturedCallback() {
                            @SuppressLint("UnsafeOptInUsageError")
                            override fun onCaptureSuccess(image: ImageProxy) {
                                // The callback runs on cameraExecutor, so the button is re-enabled
                                // through a post to the main thread.
                                v.post {
                                    v.isEnabled = true
                                }

                                val matrix = image.imageInfo.rotationDegrees.let { rotationDegrees ->
                                    Matrix().apply {
                                        postRotate(rotationDegrees.toFloat())
                                    }
                                }

                                // With the default in-memory format the first plane holds the
                                // encoded JPEG, so its bytes are copied out and decoded in one
                                // call.
                                image.image?.planes?.let { planes ->
                                    val byte = planes[0].buffer.let { buffer ->
                                        ByteArray(buffer.remaining())
                                            .apply { buffer.get(this) }
                                    }
                                    var bitmap =
                                        BitmapFactory.decodeByteArray(byte, 0, byte.size)


                                    debugLog("Original capture size ${bitmap.width} ${bitmap.height}")

                                    // Rotate bitmap
                                    image.imageInfo.rotationDegrees.let { rotationDegrees ->
                                        val matrix = Matrix().apply {
                                            postRotate(rotationDegrees.toFloat())
                                        }

                                        // Applies the sensor rotation so the bitmap is upright;
                                        // with 90 degrees, for example, a 1920x1080 frame becomes
                                        // 1080x1920.
                                        bitmap = Bitmap.createBitmap(
                                            bitmap,
                                            0,
                                            0,
                                            bitmap.width,
                                            bitmap.height,
                                            matrix,
                                            true
                                        )
                                    }

                                    debugLog("Rotated capture size ${bitmap.width} ${bitmap.height}")

                                    // Scale to max-2048 px
                                    val imageSaveMaxDimension = 2048

                                    val maxDimension =
                                        kotlin.math.max(
                                            bitmap.width, bitmap.height
                                        )
                                    // Divides by at least 2048, so images are only ever shrunk:
                                    // 1080x1920 keeps factor 1, while 3024x4032 gets 2048/4032 ≈
                                    // 0.508 and becomes 1536x2048.
                                    val scaleFactor =
                                        imageSaveMaxDimension.toFloat() / kotlin.math.max(
                                            maxDimension, imageSaveMaxDimension
                                        )

                                    bitmap = Bitmap.createScaledBitmap(
                                        bitmap,
                                        (bitmap.width * scaleFactor).toInt(),
                                        (bitmap.height * scaleFactor).toInt(),
                                        true
                                    )


                                    // Crop to the visible frame; falls back to the scaled image
                                    val cropBitmap = {
                                        var sf = 1f
                                        val ivBitmapWidth = bitmap.width.toFloat()
                                        val ivBitmapHeight = bitmap.height.toFloat()
                                        val ivWidth = previewView.width.toFloat()
                                        val ivHeight = previewView.height.toFloat()
                                        val ivBitmapRatio = ivBitmapWidth / ivBitmapHeight
                                        val ivRatio = ivWidth / ivHeight

                                        debugLog("-------- cropBitmap bitmap ${bitmap.width} ${bitmap.height}")
                                        debugLog("-------- cropBitmap preview ${previewView.width} ${previewView.height}")
                                        val frameView = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                            // Picks the overlay that onGlobalLayout sized for the
                                            // current orientation.
                                            this@QuestionnaireImageCameraFragment.frameViewHorizontal
                                        } else {
                                            this@QuestionnaireImageCameraFragment.frameView
                                        }

                                        var deltaX = 0f
                                        var deltaY = 0f

                                        if (ivBitmapRatio > ivRatio) {
                                            // The bitmap is relatively wider than the preview, so
                                            // heights are matched and part of the width is hidden
                                            // on both sides.
                                            debugLog("------- scale vh")

                                            // The scaled x offset is shifted by the side margin
                                            // that the centred preview crop hides.
                                            sf = ivBitmapHeight / ivHeight

                                            // Example: bitmap 1152x2048 and preview 1080x2200 give
                                            // sf ≈ 0.931 and a hidden margin of (1152 −
                                            // 1080·0.931)/2 ≈ 73 px, so deltaX ≈ frame.x·0.931 +
                                            // 73.
                                            deltaX = frameView.x * sf + (ivBitmapWidth - ivWidth * sf) / 2
                                            deltaY = frameView.y * sf

                                        } else {
                                            // The bitmap is relatively taller or equal, so widths
                                            // are matched and part of the height is hidden top and
                                            // bottom.
                                            debugLog("------- scale vw")

                                            sf = ivBitmapWidth / ivWidth

                                            // Reads the theme's actionBarSize in pixels; recycling
                                            // the typed array right after the read returns it to
                                            // the system.
                                            val tv = requireContext().theme.obtainStyledAttributes(
                                                intArrayOf(android.R.attr.actionBarSize)
                                            )

                                            val actionBarSize: Int =
                                                tv.getDimension(0, 0f).toInt()

                                            tv.recycle()

                                            deltaX = frameView.x * sf
                                            // The theme's actionBarSize is scaled by sf with the y
                                            // offset, and the hidden top margin is added.
                                            deltaY = (frameView.y + actionBarSize) * sf + (ivBitmapHeight - ivHeight * sf) / 2
                                        }

                                        debugLog("----------${sf} ${deltaX} ${deltaY}  ${frameView.x} ${frameView.y}")
                                        debugLog("---------- ${deltaX} ${deltaY}  ${frameView.width * sf} ${frameView.height * sf}")

                                        try {
                                            // createBitmap throws when the rectangle runs outside
                                            // the bitmap; the catch turns that into null, and the
                                            // elvis below falls back to the whole scaled bitmap.
                                            Bitmap.createBitmap(
                                                bitmap,
                                                deltaX.toInt(),
                                                deltaY.toInt(),
                                                (frameView.width * sf).toInt(),
                                                (frameView.height * sf).toInt()
                                            )
                                        } catch (e: Throwable) {
                                            null
                                        }
                                    }() ?: bitmap


                                    // Hand the images over to the parent fragment
                                    lifecycleScope.launch(Dispatchers.Main) {
                                        // If the parent is not a QuestionnaireImageFragment, the
                                        // capture is dropped silently.
                                        val imageCaptureContainer =
                                            parentFragment as? QuestionnaireImageFragment

                                        imageCaptureContainer?.run {
                                            val date = Date()

                                            // The cropped image, the full image and the capture
                                            // time are stored on the parent even when it has no
                                            // questionnaire.
                                            croppedImage = cropBitmap
                                            originalImage = bitmap

                                            capturedAt = date

                                            // The confirm screen is pushed only when the parent
                                            // has a questionnaire, which it receives as its
                                            // arguments.
                                            val questionnaire = this.questionnaire ?: return@launch

                                            val confirmImageFragment =
                                                QuestionnaireImageConfirmFragment().apply {
                                                    this.arguments =
                                                        Bundle().apply {
                                                            putParcelable(
                                                                "QUESTIONNAIRE",
                                                                questionnaire
                                                            )
                                                        }
                                                }

                                            // Called on the parent through run, with the confirm
                                            // fragment tagged "CONFIRM".
                                            pushFragment(
                                                confirmImageFragment,
                                                "CONFIRM"
                                            )
                                        }
                                    }

                                    // Releases the ImageProxy so CameraX can deliver later
                                    // captures; its bytes were already copied into the array, so
                                    // the launched block only touches bitmaps.
                                    image.close()
                                }


                            }

                            // Failed captures only restore the shutter; nothing is reported to the
                            // user.
                            override fun onError(exception: ImageCaptureException) {
                                v.post {
                                    v.isEnabled = true
                                }
                            }
                        })
                } ?: run { v.isEnabled = true }
            }
        }
    }

    /**
     * Inflates the data-bound layout, passes it the host's colours, and caches the views that the
     * other callbacks reach through lateinit fields.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DataBindingUtil.inflate<FragmentQuestionnaireImageCameraBinding>(
            inflater,
            R.layout.fragment_questionnaire_image_camera,
            container,
            false
        ).apply {
            // Colors
            this.colors = AppHelpers.getActivityHost(this@QuestionnaireImageCameraFragment)?.state?.colors
        }

        binding.run {
            frameView = questionnaireImageCameraFrame
            frameImageView = cameraDialogFrameImage

            frameViewHorizontal = questionnaireImageCameraFrameHorizontal
            frameImageViewHorizontal = cameraDialogFrameImageHorizontal

            messageView = questionnaireImageCameraMessage
            shutterButton = questionnaireImageCameraShutter
            previewView = questionnaireImageCameraPreviewView
        }

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Undoes the setup from onViewCreated: it stops the executor, removes the display listener and
     * drops the store subscription.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        cameraExecutor.shutdown()
        displayManager.unregisterDisplayListener(displayListener)
        cameraSubscription?.unsubscribe()
        cameraSubscription = null
    }

    /**
     * Runs once after the first layout, when view sizes are known, and removes itself right away
     * so that resizing the frame doesn't call it again.
     */
    override fun onGlobalLayout() {
        val view = view ?: return

        val observer = view.viewTreeObserver

        if (observer != null) {
            observer.removeOnGlobalLayoutListener(this)
        }

        val frameWidth = view.width

        debugLog("----- onGlobalLayout: ${view.width} ${view.height}")

        // Width-to-height ratio of the overlay, used to derive one side from the other.
        val fixedRatio = 1.4291667f

        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape keeps the laid-out height; for example, a height of 720 gives a width of
            // (720·1.4291667).toInt() = 1029.
            val height = frameViewHorizontal.height
            val width = (height * fixedRatio).toInt()

            val lp =
                FrameLayout.LayoutParams(
                    width,
                    height, Gravity.CENTER
                )

            // New centred FrameLayout params replace the params from the layout file.
            frameViewHorizontal.layoutParams = lp

            // The inner image is a square whose side equals the frame's height.
            val imageLp =
                FrameLayout.LayoutParams(
                    height,
                    height, Gravity.CENTER
                )

            frameImageViewHorizontal.layoutParams = imageLp

            frameImageViewHorizontal.setVisible()
        } else {
            // Portrait keeps the full view width; 1080 gives a height of (1080/1.4291667).toInt()
            // = 755 and a 755x755 inner image.
            val frameHeight = (frameWidth / fixedRatio).toInt()

            val lp =
                FrameLayout.LayoutParams(
                    frameWidth,
                    frameHeight, Gravity.CENTER
                )

            frameView.layoutParams = lp

            val imageLp =
                FrameLayout.LayoutParams(
                    frameHeight,
                    frameHeight, Gravity.CENTER
                )

            frameImageView.layoutParams = imageLp

            // Revealed only now, after onViewCreated hid it, so it never appears at its unsized
            // layout size.
            frameImageView.setVisible()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            // 10 is the request code sent from onResume.
            10 -> {
                when {
                    // An empty result array, which comes back when the request is interrupted, is
                    // treated as a denial.
                    grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED -> {
                        startCamera()
                    }
                    else -> {
                        requireContext().run {
                            val errorMessage =
                                getStringByName("error_message_permission_denied") + getStringByName(
                                    "permission_request_message_camera"
                                )
                            val gotoSettings =
                                getStringByName("goto_settings_button") ?: "Settings"
                            val cancel =
                                getStringByName("cancel_button") ?: "Cancel"

                            showConfirm(
                                this,
                                "",
                                errorMessage,
                                gotoSettings,
                                cancel
                            )
                                .subscribe(
                                    { confirmed ->
                                        // true opens this app's settings page; false leaves the camera.
                                        if (confirmed) {
                                            // After the user returns from the settings page,
                                            // onResume checks the permission again and starts the
                                            // camera if it was granted; the flag blocks a second
                                            // prompt.
                                            startActivity(Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:$packageName")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                                        } else {
                                            // Declining leaves the camera screen by popping the
                                            // back stack.
                                            parentFragmentManager.popBackStack()
                                        }
                                    },
                                    { }
                                )
                        }
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so the camera is rebound after the fragment comes back.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startCamera()
        } else if (!cameraPermissionRequested) {
            cameraPermissionRequested = true
            // Request permissions
            requestPermissions(
                arrayOf(Manifest.permission.CAMERA),
                10
            )
        }
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        displayManager.registerDisplayListener(displayListener, null)

        // Initialize our background executor
        windowManager =
            activity?.windowManager ?: return
        cameraExecutor = Executors.newSingleThreadExecutor()

        cameraSubscription?.unsubscribe()
        // Replaces any earlier subscription so that a recreated view doesn't leave two active.
        cameraSubscription = AppHelpers.getActivityHost(this)?.subscribe(this::render)

        // Listener for button used to capture photo
        shutterButton.setOnClickListener(this)
        messageView.text = arguments?.getString("message")
        // Registers onGlobalLayout to size the overlay once the layout pass has measured the
        // views.
        view.viewTreeObserver.addOnGlobalLayoutListener(this)

        frameImageView.setInvisible()
        frameImageViewHorizontal.setInvisible()

        // Posted because the PreviewView has no display until it is attached to a window.
        previewView.post { displayId = previewView.display.displayId }
    }

    // Nothing on this screen depends on store updates
    private fun render(event: AppEvent, state: AppState) {
    }

    /**
     * Binding is asynchronous: the provider future's listener runs on the main executor and does
     * all the work, so imageCapture is still null right after this returns.
     */
    private fun startCamera() {
        val context = requireContext()
        val cameraProviderFuture: ListenableFuture<ProcessCameraProvider> =
            ProcessCameraProvider.getInstance(
                context
            )

        cameraProviderFuture.addListener({
            // CameraProvider
            val cameraProvider: ProcessCameraProvider = cameraProviderFuture.get()

            // Build and bind the camera use cases
            cameraSelector =
                CameraSelector
                    .Builder()
                    .requireLensFacing(CameraSelector
                        .LENS_FACING_FRONT)
                    .build()


            // Unbinding first lets repeated calls from onResume replace the earlier use cases
            // instead of stacking on them.
            cameraProvider.unbindAll()

            // CaptureUseCase
            val capture = ImageCapture.Builder()
                .setTargetAspectRatio(AspectRatio.RATIO_16_9)
                // Set initial target rotation, we will have to call this again if rotation changes
                // during the lifecycle of this use case
                .setTargetRotation(previewView.display.rotation)
                .build()
            // Published for onClick and for the display listener's rotation updates.
            imageCapture = capture

            // Preview
            val preview = Preview.Builder()
                // We request aspect ratio but no resolution to match preview config but letting
                // CameraX optimize for whatever specific resolution best fits our use cases
                .setTargetAspectRatio(AspectRatio.RATIO_16_9)
                // Set initial target rotation, we will have to call this again if rotation changes
                // during the lifecycle of this use case
                .setTargetRotation(previewView.display.rotation)
                .build()


            // Attach the viewfinder's surface provider to preview use case
            preview.setSurfaceProvider(previewView.surfaceProvider)

            // Binds to the fragment's own lifecycle, so CameraX starts and stops the front camera
            // with it; preview and capture share the same 16:9 ratio and initial rotation.
            cameraProvider.bindToLifecycle(
                this,
                cameraSelector,
                preview,
                capture
            )
        }, ContextCompat.getMainExecutor(requireContext()))
    }
}
