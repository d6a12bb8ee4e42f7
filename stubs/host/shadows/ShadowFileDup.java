// Stands in for the kernel's dup() behind ParcelFileDescriptor.dup(FileDescriptor), which
// Robolectric's own shadow answers with a copy of the file, so writes through the duplicate
// (AvcEncoder's, as MediaMuxer's, into a MediaStore row) never reach the file: for a descriptor
// opened here the duplicate is the same file opened again, read-write; others keep the copy.
package shadows;

import android.os.ParcelFileDescriptor;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowParcelFileDescriptor;

@Implements(ParcelFileDescriptor.class)
public class ShadowFileDup extends ShadowParcelFileDescriptor {
    private static final Map<FileDescriptor, File> files = Collections.synchronizedMap(new WeakHashMap<>());

    @Implementation
    protected static ParcelFileDescriptor open(File file, int mode) throws FileNotFoundException {
        ParcelFileDescriptor pfd = ShadowParcelFileDescriptor.open(file, mode);
        files.put(pfd.getFileDescriptor(), file);
        return pfd;
    }

    @Implementation
    protected static ParcelFileDescriptor dup(FileDescriptor fd) throws IOException {
        File file = files.get(fd);
        return file == null ? ShadowParcelFileDescriptor.dup(fd) : open(file, ParcelFileDescriptor.MODE_READ_WRITE);
    }
}
