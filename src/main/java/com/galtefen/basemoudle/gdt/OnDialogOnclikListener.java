package com.galtefen.basemoudle.gdt;

/**
 * Button callbacks of UtilDialog; cancle does nothing unless overridden.
 */
public abstract class OnDialogOnclikListener {

    protected abstract void confirm();

    public void cancle() {
    }
}
