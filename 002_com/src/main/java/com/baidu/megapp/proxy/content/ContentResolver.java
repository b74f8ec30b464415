/*
 * Wraps the host app's android ContentResolver so mega app code can make the usual resolver calls
 * while query, write, notify, observer and file-open URIs are rewritten to proxy URIs for
 * mPackageName through UriUtils.toProxyUri before delegation. Observers go the other way: each one
 * registered is wrapped so change URIs from the host are mapped back to original URIs. The pairing
 * of original and wrapper is stored in the package's ProxyEnvironment, which is how unregistering
 * finds the wrapper. Sync and provider-client calls throw through alertOnInvoke, while persistable
 * URI permission calls pass through unchanged.
 */
package com.baidu.megapp.proxy.content;

import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriPermission;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.megapp.ProxyEnvironment;
import com.baidu.megapp.proxy.provider.UriUtils;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * the ContentResolver used by the mega app
 */
public class ContentResolver {

    /**
     * Host-side resolver that receives every delegated call.
     */
    private android.content.ContentResolver mResolver;

    private Context mContext;

    /**
     * Package name of the mega app; it selects the proxy URI form in UriUtils.toProxyUri and the
     * ProxyEnvironment instance that holds observer pairings.
     */
    private String mPackageName;

    public ContentResolver(Context context, android.content.ContentResolver resolver, String packageName) {
        mContext = context;
        mResolver = resolver;
        mPackageName = packageName;
    }


    /**
     * make a [Copy] of the target ContentObserver<br/>
     * , which is used to unwrap the {Uri} of the {onChange} method internal
     *
     * @param originalObserver the target ContentObserver which would dispatch message to the mega app
     * @return a local copy of {originalObserver} which would be registered to the ContentResolver of host app
     */
    private final ContentObserver wrapContentObserver(ContentObserver originalObserver) {
        // Null is rejected up front with a RuntimeException, so registerContentObserver never
        // records a pairing for a null observer.
        if (originalObserver == null) {
            throw new RuntimeException(
                    "content resolver: wrapContentObserver(), paramter originalObserver should not be null");
        }

        // With a null Handler, the host calls onChange directly on the thread that dispatches the
        // change rather than posting to a looper.
        return new ContentObserver(null) {
            @Override
            public boolean deliverSelfNotifications() {
                // The self-notification choice is taken from the original observer, so the wrapper
                // behaves as the mega app's observer asked.
                return originalObserver.deliverSelfNotifications();
            }

            @Override
            public void onChange(boolean selfChange) {
                // This variant carries no URI, so it is forwarded as is.
                originalObserver.onChange(selfChange);
            }

            @Override
            public void onChange(boolean selfChange, Uri uri) {
                // The host reports the proxy URI; toOriginalUri maps it back, so a change on the
                // proxy form of the mega app's provider URI arrives at the original observer as
                // that provider URI.
                UriUtils.ParsedUri parsedUri = UriUtils.toOriginalUri(uri);

                originalObserver.onChange(selfChange, parsedUri.uri);
            }
        };
    }


    /**
     * @see android.content.ContentResolver#getStreamTypes(android.net.Uri, java.lang.String)
     */
    public String[] getStreamTypes(@NonNull Uri url, @NonNull String mimeTypeFilter) {

        // Only the URI is rewritten; the MIME filter is passed unchanged.
        return mResolver.getStreamTypes(UriUtils.toProxyUri(url, mPackageName), mimeTypeFilter);
    }

    /**
     * @see android.content.ContentResolver#applyBatch(java.lang.String,
     * java.util.ArrayList) . eg. com.android.contacts
     */
    public ContentProviderResult[] applyBatch(@NonNull String authority,
                                              @NonNull ArrayList<ContentProviderOperation> operations)
            throws RemoteException, OperationApplicationException {

        // The authority argument is not used: the batch goes to the proxy authority from
        // UriUtils.getProviderProxyAuth(), and the operations list is passed unchanged, so URIs
        // inside the operations are not rewritten here.
        return mResolver.applyBatch(UriUtils.getProviderProxyAuth(), operations);
    }

    /**
     * @see android.content.ContentResolver#notifyChange(android.net.Uri,
     * android.database.ContentObserver)
     */
    public void notifyChange(@NonNull Uri uri, @Nullable ContentObserver observer) {
        Uri proxyUri = UriUtils.toProxyUri(uri, mPackageName);
        // The caller's observer is not forwarded; the host gets null as the originating observer,
        // so no registered wrapper is left out of the notification as the source of the change.
        mResolver.notifyChange(proxyUri, null);
    }

    /**
     * @see android.content.ContentResolver#notifyChange(android.net.Uri,
     * android.database.ContentObserver, boolean)
     */
    public void notifyChange(@NonNull Uri uri, @Nullable ContentObserver observer, boolean syncToNetwork) {
        Uri proxyUri = UriUtils.toProxyUri(uri, mPackageName);
        // Same rewrite as the two-argument form; syncToNetwork is passed through.
        mResolver.notifyChange(proxyUri, null, syncToNetwork);
    }

    /**
     * @see android.content.ContentResolver#notifyChange(android.net.Uri,
     * android.database.ContentObserver, int)
     */
    public void notifyChange(@NonNull Uri uri, @Nullable ContentObserver observer, int flags) {
        Uri proxyUri = UriUtils.toProxyUri(uri, mPackageName);
        // Same rewrite as the two-argument form; flags are passed through.
        mResolver.notifyChange(proxyUri, null, flags);
    }

    /**
     * @see android.content.ContentResolver#takePersistableUriPermission(android.net.Uri, int)
     */
    public void takePersistableUriPermission(@NonNull Uri uri, int modeFlags) {
        // Persistable permission calls use the URI as given, with no proxy rewriting.
        mResolver.takePersistableUriPermission(uri, modeFlags);
    }

    /**
     * @see android.content.ContentResolver#releasePersistableUriPermission(android.net.Uri, int)
     */
    public void releasePersistableUriPermission(@NonNull Uri uri, int modeFlags) {
        mResolver.releasePersistableUriPermission(uri, modeFlags);
    }

    /**
     * @see android.content.ContentResolver#getPersistedUriPermissions()
     */
    public List<UriPermission> getPersistedUriPermissions() {

        return mResolver.getPersistedUriPermissions();
    }

    /**
     * @see android.content.ContentResolver#getOutgoingPersistedUriPermissions()
     */
    public List<UriPermission> getOutgoingPersistedUriPermissions() {

        return mResolver.getOutgoingPersistedUriPermissions();
    }

    /**
     * not supported by the proxy provider, always throws
     */
    public void startSync(Uri uri, Bundle extras) {
        // alertOnInvoke throws a RuntimeException naming this method.
        alertOnInvoke("startSync");

        mResolver.startSync(uri, extras);
    }

    /**
     * not supported by the proxy provider, always throws
     */
    public void cancelSync(Uri uri) {
        // alertOnInvoke throws here as well, with cancelSync in the message.
        alertOnInvoke("cancelSync");

        mResolver.cancelSync(uri);
    }

    /**
     * @see android.content.ContentResolver#acquireContentProviderClient(java.lang.String)
     */
    public final ContentProviderClient acquireContentProviderClient(@NonNull String name) {
        // alertOnInvoke throws here too, so callers get a RuntimeException naming
        // acquireContentProviderClient.
        alertOnInvoke("acquireContentProviderClient");

        return mResolver.acquireContentProviderClient(name);
    }

    /**
     * @see android.content.ContentResolver#insert(android.net.Uri, android.content.ContentValues)
     */
    public final Uri insert(@NonNull Uri url, @Nullable ContentValues values) {
        // Insert, delete, update and the query overloads share one pattern: rewrite the URI to its
        // proxy form for mPackageName, pass every other argument unchanged, and return the host
        // result as is.
        return mResolver.insert(UriUtils.toProxyUri(url, mPackageName), values);
    }

    /**
     * @see android.content.ContentResolver#delete(android.net.Uri, java.lang.String, java.lang.String[])
     */
    public final int delete(@NonNull Uri url, @Nullable String where, @Nullable String[] selectionArgs) {
        return mResolver.delete(UriUtils.toProxyUri(url, mPackageName), where, selectionArgs);
    }

    /**
     * @see android.content.ContentResolver#update(android.net.Uri, android.content.ContentValues,
     * java.lang.String, java.lang.String[])
     */
    public final int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String where,
                            @Nullable String[] selectionArgs) {
        return mResolver.update(UriUtils.toProxyUri(uri, mPackageName), values, where, selectionArgs);
    }

    /**
     * @see android.content.ContentResolver#query(android.net.Uri,
     * java.lang.String[], android.os.Bundle, android.os.CancellationSignal)
     */
    public final Cursor query(@NonNull Uri uri, @Nullable String[] projection,
                              @Nullable Bundle queryArgs, @Nullable CancellationSignal cancellationSignal) {

        return mResolver.query(UriUtils.toProxyUri(uri, mPackageName), projection, queryArgs, cancellationSignal);
    }

    /**
     * @see android.content.ContentResolver#query(android.net.Uri, java.lang.String[],
     * java.lang.String, java.lang.String[], java.lang.String)
     */
    public final Cursor query(@NonNull Uri uri, @Nullable String[] projection,
                              @Nullable String selection, @Nullable String[] selectionArgs,
                              @Nullable String sortOrder) {

        return mResolver.query(UriUtils.toProxyUri(uri, mPackageName), projection, selection, selectionArgs, sortOrder);
    }

    /**
     * @see android.content.ContentResolver#query(android.net.Uri, java.lang.String[],
     * java.lang.String, java.lang.String[], java.lang.String, android.os.CancellationSignal)
     */
    public final Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                              @Nullable String[] selectionArgs, @Nullable String sortOrder,
                              @Nullable CancellationSignal cancellationSignal) {

        return mResolver.query(UriUtils.toProxyUri(uri, mPackageName), projection, selection, selectionArgs, sortOrder,
                cancellationSignal);
    }

    /**
     * @see android.content.ContentResolver#registerContentObserver(android.net.Uri, boolean,
     * android.database.ContentObserver)
     */
    public final void registerContentObserver(@NonNull Uri uri,
                                              boolean notifyForDescendents, @NonNull ContentObserver observer) {
        // The host only ever sees the wrapper, so the wrapper is recorded against the original
        // observer in the package's ProxyEnvironment; unregisterContentObserver receives only the
        // original and relies on this record to find it.
        Uri proxyUri = UriUtils.toProxyUri(uri, mPackageName);
        ContentObserver proxyObserver = wrapContentObserver(observer);

        ProxyEnvironment env = ProxyEnvironment.getInstance(mPackageName);
        env.registerContentObserver(observer, proxyObserver);

        mResolver.registerContentObserver(proxyUri, notifyForDescendents, proxyObserver);
    }

    /**
     * @see android.content.ContentResolver#unregisterContentObserver(android.database.ContentObserver)
     */
    public final void unregisterContentObserver(@NonNull ContentObserver observer) {

        // The wrapper registered for this original observer is looked up in ProxyEnvironment and
        // unregistered in its place, since the host resolver never saw the original.
        ProxyEnvironment env = ProxyEnvironment.getInstance(mPackageName);
        ContentObserver proxyObserver = env.resolveContentObserver(observer);

        mResolver.unregisterContentObserver(proxyObserver);
    }

    /**
     * @see android.content.ContentResolver#openFileDescriptor(android.net.Uri, java.lang.String)
     */
    public final ParcelFileDescriptor openFileDescriptor(@NonNull Uri uri, @NonNull String mode)
            throws FileNotFoundException {

        // Delegates with a null CancellationSignal so the URI rewrite happens in one overload
        // only.
        return openFileDescriptor(uri, mode, null);
    }

    /**
     * @see android.content.ContentResolver#openFileDescriptor(android.net.Uri, java.lang.String,
     * android.os.CancellationSignal)
     */
    public final ParcelFileDescriptor openFileDescriptor(@NonNull Uri uri, @NonNull String mode,
                                                         @Nullable CancellationSignal cancellationSignal) throws FileNotFoundException {

        // The mode is passed unchanged; a FileNotFoundException from the host resolver reaches the
        // caller as is.
        return mResolver.openFileDescriptor(UriUtils.toProxyUri(uri, mPackageName), mode, cancellationSignal);
    }

    /**
     * the invoke is not implemented for now
     */
    private void alertOnInvoke(String method) {
        // Throws an unchecked RuntimeException carrying the method name, so the calling methods
        // need no throws clause.
        throw new RuntimeException(
                "ContentResolver: method " + method
                        + "is not implemented in the proxy provider for now");
    }
}
