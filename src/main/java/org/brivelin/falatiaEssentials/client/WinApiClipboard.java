/*
 * Declares JNA bindings for the kernel32 global-memory calls and the user32 clipboard calls, each
 * loaded into an INSTANCE field when its interface is first used. The private constructor leaves
 * the outer class as a namespace only. Win32 expects this order: open and empty the clipboard,
 * allocate, lock, fill and unlock memory, pass it to SetClipboardData, then close the clipboard.
 */
package org.brivelin.falatiaEssentials.client;

import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.platform.win32.WinDef;
import com.sun.jna.platform.win32.WinNT;
import com.sun.jna.win32.StdCallLibrary;
import com.sun.jna.win32.W32APIOptions;

public final class WinApiClipboard {
    private WinApiClipboard() {}

    public interface Kernel32Ext extends StdCallLibrary {
        Kernel32Ext INSTANCE = Native.load("kernel32", Kernel32Ext.class, W32APIOptions.DEFAULT_OPTIONS);
        Pointer GlobalAlloc(int uFlags, long dwBytes);
        Pointer GlobalLock(Pointer hMem);
        boolean GlobalUnlock(Pointer hMem);
        Pointer GlobalFree(Pointer hMem);
    }

    public interface User32Ext extends StdCallLibrary {
        User32Ext INSTANCE = Native.load("user32", User32Ext.class, W32APIOptions.DEFAULT_OPTIONS);
        boolean OpenClipboard(WinDef.HWND hWndNewOwner);
        boolean CloseClipboard();
        boolean EmptyClipboard();
        WinNT.HANDLE SetClipboardData(int uFormat, WinNT.HANDLE hMem);
    }

}
