/*
 * Builds the CREATE TABLE statement for the Storage or StorageChild table from every StorageColumn
 * in declaration order, and lists the same resource-derived names in the same order.
 */
package ru.velralin.browser.db;

public final class StorageSchema {

    public static String createStorageTableSql(boolean isChild) {

        StringBuilder sb = new StringBuilder(200
        );
        sb.append("CREATE TABLE ");
        if (isChild) {
            sb.append("StorageChild");
        } else {
            sb.append("Storage");
        }
        sb.append(" (");
        // The flag suppresses the comma before the first column, so the definitions are joined as
        // "a, b, c" inside the parentheses.
        boolean first = true;
        for (StorageColumn col : StorageColumn.values()) {
            if (!first) {
                sb.append(", ");
            } else {
                first = false;
            }
            sb.append(col.toCreateSql());
        }
        sb.append(" );");
        return sb.toString();
    }

    /**
     * @return names of all columns
     */
    public static String[] getColumnNames() {
        final String[] arr = new String[StorageColumn.values().length];
        int k = 0;
        for (StorageColumn col : StorageColumn.values()) {
            arr[k++] = col.toString();
        }
        return arr;
    }

}
