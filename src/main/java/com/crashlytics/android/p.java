/*
 * Builds and shows a dialog on the given activity when run: a scrollable, padded text view holding
 * d.b() sits under the title d.a(), and the neutral button labelled d.c() is always added with a q
 * listener. A negative button (label d.e(), listener r) is added only when e.d is true, and a
 * positive one (label d.d(), listener s) only when e.f is true. Each listener is built with this
 * instance.
 */
package com.crashlytics.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ScrollView;
import android.widget.TextView;

import com.crashlytics.android.internal.aQ;

final class p implements Runnable {
    final Crashlytics b;
    private Activity c;
    private X d;

    final u_2 a;
    private aQ e;

    p(Crashlytics crashlytics, Activity activity, u_2 settingsProvider, X prompt, aQ options) {
        this.b = crashlytics;
        this.c = activity;
        this.a = settingsProvider;
        this.d = prompt;
        this.e = options;
    }

    @Override
    public final void run() {
        // 构造一个dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        q neutralListener = new q(this);

        // 下面代码构造一个内容为指定文本内容的View
        float density = c.getResources().getDisplayMetrics().density; // 获取屏幕密度
        int padding = Crashlytics.access$2500(b, density, 5); // 获取转化后的Padding

        TextView view = new TextView(c); // 创建一个View
        // 15 sets all four Linkify flags (1, 2, 4 and 8), so web addresses, email addresses, phone
        // numbers and map addresses in the text become tappable links.
        view.setAutoLinkMask(15); // 设置自动连接模式
        view.setText(d.b()); // 设置文本内容
        view.setTextAppearance(c, android.R.style.TextAppearance_Medium); // 设置文本样式
        view.setPadding(padding, padding, padding, padding); // 设置Padding
        view.setFocusable(false); // 焦点不可用

        ScrollView scroll = new ScrollView(c); // 创建一个ScrollView
        scroll.setPadding(Crashlytics.access$2500(b, density, 14), Crashlytics.access$2500(b, density, 2), Crashlytics.access$2500(b, density, 10), Crashlytics.access$2500(b, density, 12));
        scroll.addView(view); // ScrollView 包含之前创建的View

        builder.setView(scroll).setTitle(d.a()).setCancelable(false).setNeutralButton(d.c(), neutralListener);
        // 下面是负面按钮
        if (e.d) {
            r negitiveListener = new r(this);
            builder.setNegativeButton(d.e(), negitiveListener);
        }
        // 下面是正面按钮
        if (e.f) {
            s positiveListener = new s(this);
            builder.setPositiveButton(d.d(), positiveListener);
        }
        // 显示dialog
        builder.show();
    }
}
