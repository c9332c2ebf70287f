/*
 * The integer kind fixed at construction picks the branch: 0 wraps a byte array, 1 maps a
 * file-style Uri to a File, 2 reads a MediaItem's url, 3 and 4 build numeric android.resource
 * Uris, and any other kind parses a String. Each branch casts data to the type it expects, so a
 * mismatched input throws ClassCastException, which reaches the caller unchanged.
 */
package app.loader;

import app.imageload.LoadContext;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.List;

import media.MediaItem;
import runtime.Intrinsics;
import text.StringsHelper;
import uri.ContentUris;
import util.CharUtils;
import util.CollectionUtils;

/**
 * Converts an input value into the data a loader consumes; {@code kind} selects the conversion.
 */
public final class UriLoader {
    public final int kind;

    public UriLoader(int kind) {
        this.kind = kind;
    }

    public final Object load(Object data, LoadContext loadContext) {
        try {
            switch (kind) {
                case 0:
                    // Wraps the caller's array without copying, so later changes to the array show
                    // in the buffer.
                    return ByteBuffer.wrap((byte[]) data);
                case 1:
                    {
                        // Absolute file paths (with or without the "file" scheme) become a File
                        Uri uri = (Uri) data;
                        // Content Uris never become a File and yield null.
                        boolean isContent = ContentUris.isContentUri(uri);
                        File file = null;
                        if (!isContent) {
                            String scheme = uri.getScheme();
                            // A missing scheme is accepted as well as "file"; any other scheme
                            // leaves file null.
                            if (scheme == null || scheme.equals("file")) {
                                String path = uri.getPath();
                                if (path == null) {
                                    path = "";
                                }
                                // Requires a path starting with '/' and at least one path segment,
                                // so a Uri whose path is just "/" yields null.
                                if (path.length() > 0 && CharUtils.charsEqual(path.charAt(0), '/', false)
                                        && CollectionUtils.firstOrNull(uri.getPathSegments()) != null) {
                                    if (Intrinsics.areEqual(uri.getScheme(), "file")) {
                                        String filePath = uri.getPath();
                                        if (filePath != null) {
                                            file = new File(filePath);
                                        }
                                    } else {
                                        // Without a scheme the whole Uri string is used as the
                                        // path; for example, "/sdcard/a.jpg" becomes
                                        // File("/sdcard/a.jpg").
                                        file = new File(uri.toString());
                                    }
                                }
                            }
                        }
                        return file;
                    }
                case 2:
                    return ((MediaItem) data).url;
                case 3:
                    {
                        // Resource id to an android.resource Uri, or null when the id is unknown
                        Context context = loadContext.context;
                        int resourceId = ((Number) data).intValue();
                        try {
                            // Both a null entry name and NotFoundException mean the id does not
                            // resolve through this context's resources, so null is returned
                            // instead of a Uri.
                            if (context.getResources().getResourceEntryName(resourceId) == null) {
                                return null;
                            }
                        } catch (Resources.NotFoundException e) {
                            return null;
                        }
                        return Uri.parse("android.resource://" + context.getPackageName() + "/" + resourceId);
                    }
                case 4:
                    {
                        // Named android.resource Uri (type/name) to one that uses the numeric id
                        Uri uri = (Uri) data;
                        if (Intrinsics.areEqual(uri.getScheme(), "android.resource")) {
                            String authority = uri.getAuthority();
                            // Needs a non-blank authority and exactly two path segments; any other
                            // shape, or any other scheme, yields null.
                            if (authority != null && !StringsHelper.isBlank(authority) && uri.getPathSegments().size() == 2) {
                                String packageName = uri.getAuthority();
                                if (packageName == null) {
                                    packageName = "";
                                }
                                Resources resourcesForApplication = loadContext.context.getPackageManager()
                                        .getResourcesForApplication(packageName);
                                List<String> pathSegments = uri.getPathSegments();
                                String type = pathSegments.get(0);
                                int identifier = resourcesForApplication.getIdentifier(pathSegments.get(1), type,
                                        packageName);
                                // getIdentifier returns 0 when no resource matches, and that is
                                // reported as an error instead of building a Uri with id 0.
                                if (identifier == 0) {
                                    throw new IllegalStateException("Invalid android.resource URI: " + uri);
                                }
                                return Uri.parse("android.resource://" + packageName + "/" + identifier);
                            }
                        }
                        return null;
                    }
                default:
                    return Uri.parse((String) data);
            }
        } catch (Throwable thrown) {
            // Rethrowing through sneakyThrow lets checked exceptions such as NameNotFoundException
            // reach the caller unwrapped, even though load declares none.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
