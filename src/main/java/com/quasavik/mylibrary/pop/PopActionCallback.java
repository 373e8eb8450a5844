package com.quasavik.mylibrary.pop;

public interface PopActionCallback {
}
