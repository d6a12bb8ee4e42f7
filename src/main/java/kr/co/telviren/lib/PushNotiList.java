/*
 * Holds PushNotiItem objects in an ArrayList, in the order they were added, and looks them up by
 * position or by m_id. Methods lock on the ArrayList itself, but the early empty-list checks run
 * before the lock is taken. DBManager_push.readDB fills the list by calling DeleteAll once and
 * then Add once per row, so list order follows its query order.
 */
package kr.co.telviren.lib;

import android.util.Log;

import java.util.ArrayList;

public class PushNotiList {

    public static final String DEBUG_TAG = "PushNotiList";

    /**
     * Also the lock object for every synchronized block, so it must not be reassigned after
     * construction.
     */
    public ArrayList<PushNotiItem> m_PushNotiList = null;

    public PushNotiList()
    {
        m_PushNotiList = new ArrayList<PushNotiItem>();
    }

    /**
     * Does nothing, because the list is already usable once the constructor has run.
     */
    public void Init() throws NullPointerException {
    }

    public int getCount() throws ArrayIndexOutOfBoundsException, NullPointerException {
        synchronized (m_PushNotiList) {
            return m_PushNotiList.size();
        }
    }

    public void Add(PushNotiItem pItem) throws ArrayIndexOutOfBoundsException, NullPointerException {
        synchronized (m_PushNotiList) {
            m_PushNotiList.add(pItem);
        }
    }

    public void Delete(int idx) throws ArrayIndexOutOfBoundsException, NullPointerException {
        // Removes only the first item whose m_id equals idx and stops there; when nothing matches,
        // the list is left unchanged.
        synchronized (m_PushNotiList) {
            int iTempCount = m_PushNotiList.size();

            for (int i = 0; i < iTempCount; i++) {
                PushNotiItem pItem = m_PushNotiList.get(i);
                if (pItem.m_id == idx) {
                    Log.i(DEBUG_TAG,"Delete Site : " + pItem.m_id + "," + pItem.p_address);
                    m_PushNotiList.remove(i);
                    break;
                }
            }
        }
    }

    public void DeleteAll() throws ArrayIndexOutOfBoundsException, NullPointerException {

        // An empty list returns at once; otherwise all items are cleared while holding the lock.
        if (m_PushNotiList.size() == 0) {
            return;
        }

        synchronized (m_PushNotiList) {
            int iTempCount = m_PushNotiList.size();

            for (int i = 0; i < iTempCount; i++) {
                PushNotiItem pItem = m_PushNotiList.get(i);
            }
            m_PushNotiList.clear();
        }
    }

    /**
     * Linear scan by m_id. pItem is reset to null after each miss, so running off the end returns
     * null. For example, with ids [9, 5, 3] and idx 5, the second item is returned.
     */
    public PushNotiItem getPushInfo(int idx) throws ArrayIndexOutOfBoundsException, NullPointerException {
        PushNotiItem pItem = null;
        if (m_PushNotiList.size() == 0) {
            return null;
        }

        try {
            synchronized (m_PushNotiList) {
                int iTempCount = m_PushNotiList.size();

                for (int i = 0; i < iTempCount; i++) {
                    pItem = m_PushNotiList.get(i);
                    if (pItem.m_id == idx) {
                        break;
                    }
                    pItem = null; // not found
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            return null;
        } catch (NullPointerException e) {
            return null;
        }
        return pItem;
    }

    public PushNotiItem getPush_By_Pos(int position) throws ArrayIndexOutOfBoundsException, NullPointerException {

        if (m_PushNotiList.size() == 0) {
            return null;
        }

        try {
            synchronized (m_PushNotiList) {
                // A position past the end returns null instead of throwing, as does an empty list.
                if (position >= m_PushNotiList.size()) {
                    return null;
                }
                return m_PushNotiList.get(position);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            return null;
        } catch (NullPointerException e) {
            return null;
        }
    }

    /**
     * Returns the m_id at a position, or -1 for an empty list or a position past the end; -1 is
     * also the m_id default of an unfilled item.
     */
    public int getPos_Item_ID(int position) throws ArrayIndexOutOfBoundsException, NullPointerException {

        if (m_PushNotiList.size() == 0) {
            return -1;
        }

        try {
            synchronized (m_PushNotiList) {
                if (position >= m_PushNotiList.size()) {
                    return -1;
                }
                PushNotiItem pItem = m_PushNotiList.get(position);
                return pItem.m_id;
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            return -1;
        } catch (NullPointerException e) {
            return -1;
        }
    }

    /**
     * Copies each item's p_address into addr_array in list order, leaving slots past the list size
     * untouched. A null or shorter array throws: for example, 3 items with an array of length 2.
     * An empty list returns before that check.
     */
    public void getPushAddress(Object[] addr_array) throws ArrayIndexOutOfBoundsException {
        if (m_PushNotiList.size() == 0) {
            return;
        }

        if (addr_array == null || addr_array.length < m_PushNotiList.size()) {
            throw new ArrayIndexOutOfBoundsException();
        }

        synchronized (m_PushNotiList) {
            int count = m_PushNotiList.size();

            for (int i = 0; i < count; i++) {
                addr_array[i] = m_PushNotiList.get(i).p_address;
            }
        }

    }
}
