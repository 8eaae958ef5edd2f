/*
 * Callback a two-button dialog invokes when its left or right button is clicked.
 */
package app.listener;

/**
 * 对话框左右按钮的点击回调
 */
public interface OnDialogButtonListener {
    void onLeftClick();

    void onRightClick();
}
