/*
 * Static helpers that build dialogs. Every showDialog overload passes a title, buttons and a
 * message or custom view to LD_AlertDialog.Builder, then creates and shows the dialog at once. The
 * overloads differ in which builder options they set and in how they treat the window type.
 * ProgressDialog and ProgressLoadingDialog instead put a loading layout into a plain
 * non-cancellable Dialog, start its animation and return it unshown, while showActionSheet builds
 * and shows an LD_ActionSheet.
 */
package com.lanrorex.monkeydoor_js.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrorex.monkeydoor_js.R;

/**
 * Dialog工具类
 * 
 */
public class LD_DialogUtil {

	/**
	 * @description:自定义dialog
	 * @param content
	 *            上下文getApplicationContext
	 * @param title
	 *            标题
	 * @param view
	 *            要添加的viewList
	 * @param confirm
	 *            确定按钮内容
	 * @param onPositiveListener
	 *            确定按钮点击事件
	 * @param cancel
	 *            取消按钮内容
	 * @param onNagetiveListener
	 *            取消按钮点击事件
	 * @param isWindow
	 *            是否是顶层窗口
	 */
	public static void showDialog(Context content, String title, View view,
			String confirm,
			DialogInterface.OnClickListener onPositiveListener, String cancel,
			DialogInterface.OnClickListener onNagetiveListener, boolean isWindow) {
		// All options go onto the builder before create(), because the window adjusted below
		// belongs to the dialog that create() returns.
		LD_AlertDialog.Builder builder = new LD_AlertDialog.Builder(content);
		builder.setTitle(title).setPositiveButton(confirm, onPositiveListener)
				.setNegativeButton(cancel, onNagetiveListener)
				.setContentView(view);
		LD_AlertDialog dialog = builder.create();
		// The window becomes TYPE_TOAST, a system window type not tied to an activity, only when
		// isWindow is true; when it is false the type from create() is kept. The type is set
		// before show() because a window's type cannot change after the window has been added.
		if (isWindow) {
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
		}
		dialog.show();
	}

	/**
	 * 
	 * @description:应用窗口dialog
	 * @param content
	 * @param title
	 * @param message
	 * @param confirm
	 * @param onPositiveListener
	 * @param cancel
	 * @param onNagetiveListener
	 */
	public static void showDialog(Context content, String title,
			String message, String confirm,
			DialogInterface.OnClickListener onPositiveListener, String cancel,
			DialogInterface.OnClickListener onNagetiveListener) {
		LD_AlertDialog.Builder builder = new LD_AlertDialog.Builder(content);
		builder.setTitle(title).setPositiveButton(confirm, onPositiveListener)
				.setNegativeButton(cancel, onNagetiveListener)
				.setMessage(message);
		LD_AlertDialog dialog = builder.create();
		// Unlike the isWindow overload, this one always sets the plain application window type,
		// again before show().
		dialog.getWindow().setType(
				WindowManager.LayoutParams.TYPE_APPLICATION);
		dialog.show();
	}

	/**
	 * Same as the first View overload with isWindow false, except that the window type is always
	 * set explicitly to TYPE_APPLICATION.
	 */
	public static void showDialog(Context content, String title, View view,
								  String confirm,
								  DialogInterface.OnClickListener onPositiveListener, String cancel,
								  DialogInterface.OnClickListener onNagetiveListener) {
		LD_AlertDialog.Builder builder = new LD_AlertDialog.Builder(content);
		builder.setTitle(title).setPositiveButton(confirm, onPositiveListener)
				.setNegativeButton(cancel, onNagetiveListener)
				.setContentView(view);
		LD_AlertDialog dialog = builder.create();
		dialog.getWindow().setType(
				WindowManager.LayoutParams.TYPE_APPLICATION);
		dialog.show();
	}

	/**
	 * @description:自定义dialog只有一个按钮
	 * @param content
	 *            上下文getApplicationContext
	 * @param title
	 *            标题
	 * @param message
	 *            内容
	 * @param confirm
	 *            确定按钮内容
	 * @param onPositiveListener
	 *            确定按钮点击事件
	 */
	public static void showDialog(Context content, String title,
			String message, String confirm,
			DialogInterface.OnClickListener onPositiveListener) {
		// One-button dialog: no negative button is set, and the window type is left as create()
		// makes it.
		LD_AlertDialog.Builder builder = new LD_AlertDialog.Builder(content);
		builder.setTitle(title).setPositiveButton(confirm, onPositiveListener)
				.setMessage(message);
		builder.create().show();
	}

	
	/**
	 * @description:自定义dialog只有一个按钮
	 * @param content 上下文getApplicationContext
	 * @param title 标题
	 * @param message 	内容
	 * @param gravity 
	 * @param confirm 确定按钮内容
	 * @param onPositiveListener 确定按钮点击事件
	 */
	public static void showDialog(Context content, String title,
			String message, int gravity, String confirm,
			DialogInterface.OnClickListener onPositiveListener) {
		LD_AlertDialog.Builder builder = new LD_AlertDialog.Builder(content);
		// Same as the one-button message dialog, plus setTextGravity with the caller's gravity
		// value.
		builder.setTitle(title).setPositiveButton(confirm, onPositiveListener)
				.setMessage(message).setTextGravity(gravity);
		builder.create().show();
	}

	public static void showDialog(Context content, String title,
			String message, String keyWord, int color, int gravity,
			String confirm,
			DialogInterface.OnClickListener onPositiveListener) {
		LD_AlertDialog.Builder builder = new LD_AlertDialog.Builder(content);
		// Gravity variant plus setKeyWordAndColor(keyWord, color); all options are chained on one
		// builder before create().
		builder.setTitle(title).setPositiveButton(confirm, onPositiveListener)
				.setMessage(message).setTextGravity(gravity)
				.setKeyWordAndColor(keyWord, color);
		builder.create().show();
	}

	/**
	 * @description:自定义ProgressDialog
	 * @param context
	 * @param msg
	 * @return: LoadingDialog
	 */
	public static Dialog ProgressDialog(Context context, String msg) {
		// The layout is inflated with a null parent, so its root layout params are not applied;
		// the MATCH_PARENT params given to setContentView below supply them instead.
		LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);// 得到加载view
		TextView tvMsg = (TextView) view.findViewById(R.id.tipTextView);
		tvMsg.setText(msg);
		ImageView ivProgress = (ImageView) view
				.findViewById(R.id.tipImageView);
		// 加载动画
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
		loadingDialog.setCancelable(false);// 不可以用"返回键"取消
		loadingDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
		// The image's background must be an AnimationDrawable, or this cast throws
		// ClassCastException; the frames start before the dialog is even shown.
		AnimationDrawable anidrawable = (AnimationDrawable) ivProgress.getBackground();
		anidrawable.start();
		// The caller must call show() on this dialog and later dismiss() it, since the back key
		// cannot cancel it.
		return loadingDialog;
	}
	
	
	/**
	 * @description:自定义ProgressDialog
	 * @param context
	 * @param msg
	 * @return: LoadingDialog
	 */
	public static Dialog ProgressLoadingDialog(Context context, String msg) {
		LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.loading_progressdialog, null);// 得到加载view
		TextView tvMsg = (TextView) view.findViewById(R.id.tipTextView);
		tvMsg.setText(msg);
		ImageView ivProgress = (ImageView) view
				.findViewById(R.id.tipImageView);
		// 加载动画
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
		loadingDialog.setCancelable(false);// 不可以用"返回键"取消
		loadingDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
		// The only differences from ProgressDialog are the layout and the animation: here a view
		// animation from R.anim.rotationanimate runs on the image itself, not on its background
		// drawable.
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.rotationanimate);
		ivProgress.startAnimation(animation);
		return loadingDialog;
	}
	
	public static void showActionSheet(Context context, String[] items, String cancel, LD_ActionSheet.Builder.OnActionSheetselectListener listener ){
		
		// Items, cancel text and listener go onto LD_ActionSheet.Builder, and the sheet is created
		// and shown at once; no reference to it is returned.
		LD_ActionSheet.Builder builder = new LD_ActionSheet.Builder(context);
		builder.setCancelString(cancel).setItems(items).setListener(listener);
		builder.create().show();
	}
}
