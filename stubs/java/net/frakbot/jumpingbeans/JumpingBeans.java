// 代替 JumpingBeans 库（net.frakbot.jumpingbeans）：让 TextView 中一段文字循环上下跳动
package net.frakbot.jumpingbeans;

import android.animation.ValueAnimator;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

public class JumpingBeans {

    public static Builder with(TextView textView) {
        return new Builder(textView);
    }

    public static class Builder {
        private final TextView textView;
        private int startPos;
        private int endPos;
        private boolean isWave;
        private int loopDuration = 1300;

        private Builder(TextView textView) {
            this.textView = textView;
        }

        /**
         * No range check here: the library's makeTextJump throws IllegalArgumentException for a
         * start below 0, an end past the text or a start not below the end, whereas here an empty
         * range jumps nothing and an end below the start fails in build with
         * NegativeArraySizeException.
         */
        public Builder makeTextJump(int startPos, int endPos) {
            this.startPos = startPos;
            this.endPos = endPos;
            return this;
        }

        public Builder setIsWave(boolean isWave) {
            this.isWave = isWave;
            return this;
        }

        public Builder setLoopDuration(int loopDuration) {
            this.loopDuration = loopDuration;
            return this;
        }

        public JumpingBeans build() {
            SpannableString text = new SpannableString(textView.getText());
            final JumpSpan[] spans = new JumpSpan[endPos - startPos];
            for (int i = 0; i < spans.length; i++) {
                spans[i] = new JumpSpan();
                text.setSpan(spans[i], startPos + i, startPos + i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(text);
            if (spans.length > 0) {
                final float height = textView.getTextSize() / 4;
                final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
                animator.setDuration(loopDuration);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.setInterpolator(new LinearInterpolator());
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator a) {
                        CharSequence now = textView.getText();
                        // 视图移除或文字被替换后停止
                        if (!textView.isAttachedToWindow() || !(now instanceof Spanned)
                                || ((Spanned) now).getSpanStart(spans[0]) < 0) {
                            animator.cancel();
                            return;
                        }
                        float t = (float) a.getAnimatedValue();
                        for (int i = 0; i < spans.length; i++) {
                            // 每轮前半段跳起落下；波浪时各字依次错开
                            float p = isWave ? t - 0.5f * i / spans.length : t;
                            spans[i].shift = p >= 0 && p < 0.5f ? -(int) (height * Math.sin(p * 2 * Math.PI)) : 0;
                        }
                        textView.invalidate();
                    }
                });
                animator.start();
            }
            return new JumpingBeans();
        }
    }

    private static class JumpSpan extends MetricAffectingSpan {
        int shift;

        @Override
        public void updateDrawState(TextPaint tp) {
            tp.baselineShift += shift;
        }

        @Override
        public void updateMeasureState(TextPaint tp) {
            tp.baselineShift += shift;
        }
    }
}
