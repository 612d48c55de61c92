package com.android.billingclient;

public final class R {
  private R() {
  }

  public static final class xml {
    private xml() {
    }

    public static int com_android_billingclient_phenotype = 2132148225;
  }

  public static final class raw {
    private raw() {
    }

    public static int com_android_billingclient_heterodyne_info = 2131886100;
    public static int com_android_billingclient_registration_info = 2131886101;
  }
}
