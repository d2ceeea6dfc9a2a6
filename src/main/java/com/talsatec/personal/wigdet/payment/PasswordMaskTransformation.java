/*
 * Displays any text as a row of one repeated character: getTransformation wraps the source in
 * MaskedSequence, which keeps the source's length but answers every charAt with the first
 * character of the mask string given to the constructor.
 */
package com.talsatec.personal.wigdet.payment;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

public class PasswordMaskTransformation extends PasswordTransformationMethod{

    String maskString;

    public PasswordMaskTransformation(String maskString) {
        this.maskString  = maskString;
    }

    //获取字符串的转换
    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        // A new wrapper is built on each call and keeps a reference to source, so length() follows
        // later edits to an editable source.
        return new MaskedSequence(source);
    }

    //自定义内部类，用掩码字符替换原字符显示
    private class MaskedSequence implements CharSequence {

        private CharSequence text;

        public MaskedSequence(CharSequence text){
            this.text = text;
        }

        @Override
        public int length() {
            return text.length();
        }

        @Override
        public char charAt(int index) {
            // The index is ignored: with mask "*", the text "abc" reads as "***".
            return  maskString.charAt(0);  //每个位置都显示掩码的第一个字符
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            return text.subSequence(start, end);
        }
    }

}
