/*
 * Wires a title bar: back finishes the host, and the title and menu texts are set through chained
 * calls. title() and menu() need their bind call first, since they write into those delegates.
 */
package com.cynerio.nj.skq.ui.delegate;

import android.view.View;

import com.cynerio.baselib.ui.delegate.TextViewD;
import com.cynerio.baselib.ui.delegate.ViewD;
import com.cynerio.baselib.ui.delegate.ViewGroupD;

public class Title extends ViewGroupD {


    public ViewD back = new ViewD();
    public TextViewD title = new TextViewD();
    public TextViewD menu = new TextViewD();

    public Title bindBack(int backId) {
        back.bind(this, backId).click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return this;
    }

    public Title bindTitle(int titleId) {
        title.bind(this, titleId);
        return this;
    }

    public Title bindMenu(int menuId) {
        menu.bind(this, menuId);
        // Binding the menu is what makes it visible; without bindMenu it is never shown.
        menu.mView.setVisibility(View.VISIBLE);
        return this;
    }

    public Title title(String title) {
        this.title.setText(title);
        return this;
    }

    public Title menu(String menu) {
        this.menu.setText(menu);
        return this;
    }

}
