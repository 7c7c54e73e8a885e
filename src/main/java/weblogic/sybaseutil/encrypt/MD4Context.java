package weblogic.sybaseutil.encrypt;

public class MD4Context
{

    public MD4Context()
    {
        // All three arrays start zero-filled; no initial values are set here.
        state = new int[4];
        count = new int[2];
        buffer = new byte[64];
    }

    public int state[];
    public int count[];
    /**
     * Package-private, unlike the public state and count arrays.
     */
    byte buffer[];
}
