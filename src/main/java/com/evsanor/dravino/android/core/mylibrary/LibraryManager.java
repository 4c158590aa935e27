package com.evsanor.dravino.android.core.mylibrary;

public class LibraryManager {
}
