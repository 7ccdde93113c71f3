/*
 * Placeholder shown while an install is in progress. It starts out loading, so it is dimmed and
 * cannot be reordered.
 */
package io.virtualapp.home.models;

public class EmptyAppData extends AppData {
    public EmptyAppData() {
        isLoading = true;
    }
}
