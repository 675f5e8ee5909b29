/*
 * Tells whether anything exists at the path, whether it is a file or a directory.
 */
package unnamed;

import java.io.File;

public final class FileExistenceChecker implements FileChecker
{
    public final boolean exists(final String path)
    {
        return new File(path).exists();
    }
}
