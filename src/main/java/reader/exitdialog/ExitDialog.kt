/*
 * Bottom-anchored reader exit dialog built from an ExitDialogData: the init block inflates the
 * layout, rounds its corners and fills the title, content and button texts before onCreate
 * installs that view as content. The back icon and both buttons share one ClickDispatcher, and
 * both buttons carry data.key as their tag. show raises the window with focus blocked, hides the
 * navigation bar, then restores focus and sizes the window to full width at the bottom.
 */
package reader.exitdialog

import android.app.AlertDialog
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import app.ad.ClickDispatcher
import com.brirarix.quge.R
import com.brirarix.reader.view.box.NightShadowLinearLayout
import readpage.ReaderDialogHost
import util.DimenUtil

class ExitDialog(
    activity: AppCompatActivity,
    val data: ExitDialogData,
    host: ReaderDialogHost
) : AlertDialog(activity, R.style.Overwrite_ThemeOverlay_AppCompat_Dialog_Alert_ReadPage) {
    /**
     * The host doubles as the listener, so ReaderDialogHost must be a subtype of
     * ExitDialogListener for this assignment to compile.
     */
    val listener: ExitDialogListener = host
    private lateinit var mRootView: NightShadowLinearLayout
    private lateinit var mBackIcon: ImageView
    private lateinit var mTitleView: TextView
    private lateinit var mContentView: TextView
    lateinit var mLeftButton: TextView
    lateinit var mRightButton: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // mRootView was assigned by init during construction, so it is initialised before onCreate
        // runs.
        setContentView(mRootView)
        setCanceledOnTouchOutside(true)
        setOnKeyListener(DialogKeyListener())
    }

    override fun show() {
        try {
            // window!! throws if there is no window; the catch prints that or any later failure
            // and show returns without rethrowing.
            val window = window!!
            // 显示期间先设为不可获取焦点，显示后再清除
            window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            )
            super.show()
            // SYSTEM_UI_FLAG_IMMERSIVE keeps the navigation bar hidden until the user swipes it
            // back.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_IMMERSIVE
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)

            // Attributes are edited on a copy and reassigned, since the window applies layout
            // changes through the setter.
            val params = window.attributes
            params.gravity = Gravity.BOTTOM
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.attributes = params
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun init(activity: AppCompatActivity) {
        // One dispatcher instance handles clicks from the back icon and both buttons.
        val clicker = ClickDispatcher(this, 1)
        mRootView = View.inflate(
            activity,
            R.layout.reader_exit_ask_dialog,
            null
        ) as NightShadowLinearLayout
        // Converts 10dp to pixels, adds one and truncates: at density 3.0 that is 30 + 1 = 31,
        // giving 31f.
        val radius =
            (TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                10f,
                activity.resources.displayMetrics
            ) + 1).toInt().toFloat()
        mRootView.cornerRadius = radius
        mRootView.cornerType = 3
        // Writes the same radius into the first four entries, so cornerRadii must have at least
        // four.
        val array = mRootView.cornerRadii
        for (i in 0..3) {
            array[i] = radius
        }
        mBackIcon = mRootView.findViewById(R.id.exit_read_dialog_back)
        mTitleView = mRootView.findViewById(R.id.tv_title)
        mContentView = mRootView.findViewById(R.id.tv_content)
        mLeftButton = mRootView.findViewById(R.id.btn_left)
        mRightButton = mRootView.findViewById(R.id.btn_right)
        mTitleView.text = data.title
        mContentView.text = data.content
        mLeftButton.text = data.leftBtn
        mRightButton.text = data.rightBtn

        mBackIcon.setOnClickListener(clicker)
        mRightButton.setOnClickListener(clicker)
        mLeftButton.setOnClickListener(clicker)
        // Both buttons get the same key, so anything reading the tag gets data.key from either one
        // and must use the view to tell them apart.
        mLeftButton.tag = data.key
        mRightButton.tag = data.key

        // Button corners come from DimenUtil, independent of the dialog's 10dp-based radius.
        mLeftButton.background = generateRec(
            radius = DimenUtil.cornerRadius(),
            colorRes = R.color.fade_black_5_daynight_10
        )
        mRightButton.background = generateRec(
            radius = DimenUtil.cornerRadius(),
            colorRes = R.color.accent1_daynight
        )
    }

    private fun generateRec(radius: Float = 0f, @ColorRes colorRes: Int): Drawable {
        val gd = GradientDrawable()
        gd.shape = GradientDrawable.RECTANGLE
        gd.cornerRadius = radius
        gd.setColor(context.resources.getColor(colorRes))
        // A zero width draws no visible border.
        gd.setStroke(0, 0)//描边
        return gd
    }

    init {
        // Runs during construction after the listener initialiser above it, so data and listener
        // are set when the views are filled.
        init(activity)
    }

    /**
     * Each callback receives the clicked view and this dialog's data.
     */
    interface ExitDialogListener {
        fun onLeftClick(view: View, data: ExitDialogData)
        fun onRightClick(view: View, data: ExitDialogData)
    }
}
