package com.payu.flashpay.view;

public final class SheetHelper {
}
