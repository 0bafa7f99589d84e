// Stands for the image picker library's picker type (com.app.imagepickerlibrary.model).
package com.app.imagepickerlibrary.model;

public enum PickerType {
    GALLERY
}
