package com.obvelio.business.weight.addresselection;

/**
 * An item of one level of the address picker (province, city, district).
 */
public interface ISelectAble {
    String getNameStr();

    int getItemId();

    Object getArg();
}
