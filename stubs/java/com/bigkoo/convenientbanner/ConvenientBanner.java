// Stand-in for the ConvenientBanner library: a small working banner (pages from holders, dots, timed turning).
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;

import java.util.List;

public class ConvenientBanner<T> extends RelativeLayout {
    private final FrameLayout pages;
    private final LinearLayout dots;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int[] indicator;
    private int current;
    private boolean canLoop = true;
    private long turningTime;

    // 翻到下一页; 不循环时停在最后一页
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            int next = current + 1;
            if (next >= pages.getChildCount()) {
                if (!canLoop || pages.getChildCount() == 0) {
                    return;
                }
                next = 0;
            }
            showPage(next);
            handler.postDelayed(this, turningTime);
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new FrameLayout(context);
        addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        dots.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        lp.bottomMargin = dp(16);
        addView(dots, lp);
    }

    /** Replaces the pages: one holder per item, page 0 shown. */
    @SuppressWarnings("unchecked")
    public ConvenientBanner<T> setPages(CBViewHolderCreator creator, List<T> data) {
        pages.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            Holder<T> holder = (Holder<T>) creator.createHolder();
            View view = holder.createView(getContext());
            pages.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            holder.UpdateUI(getContext(), i, data.get(i));
        }
        showPage(0);
        return this;
    }

    /** {selected, unselected} drawables for the page dots. */
    public ConvenientBanner<T> setPageIndicator(int[] res) {
        indicator = res;
        showPage(current);
        return this;
    }

    public ConvenientBanner<T> startTurning(long ms) {
        turningTime = ms;
        handler.removeCallbacks(turn);
        handler.postDelayed(turn, ms);
        return this;
    }

    public ConvenientBanner<T> setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        return this;
    }

    private void showPage(int position) {
        current = position;
        for (int i = 0; i < pages.getChildCount(); i++) {
            pages.getChildAt(i).setVisibility(i == position ? VISIBLE : GONE);
        }
        dots.removeAllViews();
        if (indicator == null) {
            return;
        }
        for (int i = 0; i < pages.getChildCount(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setImageResource(i == position ? indicator[0] : indicator[1]);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(8), dp(8));
            lp.setMargins(dp(4), 0, dp(4), 0);
            dots.addView(dot, lp);
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
