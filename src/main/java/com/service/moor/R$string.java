package com.service.moor;

public final class R$string {
    public static final int notnetwork = 2131689614;
}
