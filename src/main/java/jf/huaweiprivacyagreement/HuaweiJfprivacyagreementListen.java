/*
 * Callbacks through which the privacy-agreement prompt reports its outcome.
 */
package jf.huaweiprivacyagreement;

public interface HuaweiJfprivacyagreementListen {

    public void onClickConfirm(); //用户同意了
    public void onClickCancel(); //用户对抗到底 彻底不同意
    public void onAlreadyConfirm();//之前点击了“已阅读并同意”
    
}
