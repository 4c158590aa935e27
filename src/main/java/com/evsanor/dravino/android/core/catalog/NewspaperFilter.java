package com.evsanor.dravino.android.core.catalog;

public class NewspaperFilter {
}
