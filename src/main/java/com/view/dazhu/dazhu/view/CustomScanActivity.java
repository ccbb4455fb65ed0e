package com.view.dazhu.dazhu.view;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * 扫一扫界面：zxing 的 IntentIntegrator 通过 setCaptureActivity 启动它
 */
public class CustomScanActivity extends CaptureActivity {
}
