/*
 * Builds a two-section debug menu for composing in-app route strings, opening them, and keeping a
 * short history of opened web routes. getDebugModel creates both sections, and each section holds
 * items built from anonymous callbacks. The callbacks share the instance fields as mutable state:
 * edit, change and switch items rewrite commercializeValue or web_webRouteValue, and each
 * section's copy item reads the current value back through its defaultValue. After each rewrite,
 * the callback notifies the copy item's update listener when one is set. Opening a web route
 * writes it to a JSON history list in LocalStore, which the history picker reads back.
 */
package com.syvetor.main.debug;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.syvetor.base.utils.ToastHelper;
import com.syvetor.business.net.NetParamsHelper;
import com.syvetor.business.utils.AppContext;
import com.syvetor.business.utils.LocalStore;
import com.syvetor.business.utils.RouteLauncher;
import com.syvetor.vipgift.StringDecryptor;
import com.telmeno.core.debugtools.model.DebugModel;
import com.telmeno.core.debugtools.model.subitem.DebugModelItem;
import com.telmeno.core.debugtools.model.subitem.DebugModelItemButtonFac;
import com.telmeno.core.debugtools.model.subitem.DebugModelItemChangeFac;
import com.telmeno.core.debugtools.model.subitem.DebugModelItemCopyFac;
import com.telmeno.core.debugtools.model.subitem.DebugModelItemEditFac;
import com.telmeno.core.debugtools.model.subitem.DebugModelItemSwitchFac;
import com.telmeno.core.debugtools.model.subitem.ExpandItem;

import java.io.Serializable;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppContextHolder;
import unnamed.ScriptGate;

/**
 * Serializable holder of the route-building state; the fields keep their values across rebuilds of
 * the menu, as long as the same instance is used.
 */
public class DebugCreateRoute implements Serializable {
    //商业化配置路由url的基础部分
    private String commercializeValue_base = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    //跳转到商业化配置界面的路由url
    private String commercializeValue = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    //跳转到h5的路由url
    private String web_webRouteValue = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    //是否使用官方根域名
    private boolean web_isOfficialUrl = false;
    //是否全屏
    private boolean web_isFullScreen = true;

    /**
     * 商业化配置
     */
    private DebugModelItem commercializeConfig() {
        // Sub-page for the commercialize route; every item below reads or rewrites
        // commercializeValue, not the web fields.
        DebugModel newDebugModel = DebugModel.newDebugModel(AppContext.getContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        //跳转到商业化配置界面的路由url
        DebugModelItemCopyFac.DebugModelItemCopy routeCopyItem = (DebugModelItemCopyFac.DebugModelItemCopy) new DebugModelItemCopyFac().b(new DebugModelItemCopyFac.DebugModelItemCopy.ISettingCopy() {
            // Read live from the field, so each rewrite by the other items is what this copy item
            // shows and copies.
            public String defaultValue() {
                return commercializeValue;
            }
            public String showTitle() {
                return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            }
        });

        //输入路由
        DebugModelItem routeEditItem = new DebugModelItemEditFac().b(new DebugModelItemEditFac.DebugModelItemEdit.ISettingEdit() {
            // Edit callback: replaces the whole route rather than appending to it.
            public boolean onChangeValue(final Context context, final String input) {
                // The raw input is appended to commercializeValue_base without URL encoding,
                // unlike the web-page edits. Any parameter segment added earlier is dropped.
                commercializeValue = commercializeValue_base + input;
                // Same notify step as in every callback that rewrites a route; a missing listener
                // is skipped rather than treated as an error.
                DebugModelItemCopyFac.DebugModelItemCopy.UpdateListener updateListener = routeCopyItem.getUpdateListener();
                if (updateListener != null) {
                    updateListener.update();
                }
                // Returns true on every call; this edit has no input validation.
                return true;
            }

            public String rightButtonShow() {
                return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            }
            public String editDialogTitleShow() {
                return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            }
            public String showTitle() {
                return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            }

            // The edit field starts empty each time; the current route is shown by the copy item
            // instead.
            public String defaultValue() {
                return "";
            }
        });

        //切换前缀
        DebugModelItem prefixChangeItem = new DebugModelItemChangeFac().b(new DebugModelItemChangeFac.DebugModelItemChange.ISettingChange<String>() {

            public String changePageTitle() {
                return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            }

            // Four fixed presets. Each preset's data() is the suffix placed after
            // commercializeValue_base, and its showTitle() is the label shown in the list.
            public List<ExpandItem<String>> defaultValue() {
                ArrayList arrayList = new ArrayList();
                arrayList.add(new ExpandItem<String>() {
                    public String data() {
                        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    }
                    public String showTitle() {
                        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    }
                });
                arrayList.add(new ExpandItem<String>() {
                    public String data() {
                        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    }
                    public String showTitle() {
                        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    }
                });
                arrayList.add(new ExpandItem<String>() {
                    public String data() {
                        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    }
                    public String showTitle() {
                        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    }
                });
                arrayList.add(new ExpandItem<String>() {
                    public String data() {
                        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    }
                    public String showTitle() {
                        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    }
                });
                // A new list is built on every call to defaultValue.
                return arrayList;
            }

            // Choosing a preset resets the route to base plus that preset's data. Any earlier edit
            // or added parameter is lost.
            public void onChangeValue(Context context, ExpandItem<String> expandItem) {
                commercializeValue = commercializeValue_base + expandItem.data();
                DebugModelItemCopyFac.DebugModelItemCopy.UpdateListener updateListener = routeCopyItem.getUpdateListener();
                if (updateListener != null) {
                    updateListener.update();
                }
            }
            public String showTitle() {
                return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            }

            // No preset is marked as chosen at the start.
            public String defaultChange() {
                return "";
            }
        });

        // Parameter edit: adds a JSON-encoded parameter to the route already built, so it should
        // be used after a base route is picked or typed.
        DebugModelItem paramEditItem = new DebugModelItemEditFac().b(new DebugModelItemEditFac.DebugModelItemEdit.ISettingEdit() {
            public boolean onChangeValue(final Context context, final String input) {
                // The current route must contain a StringDecryptor marker. If it does not, a toast
                // is shown and false is returned with commercializeValue unchanged.
                if (!commercializeValue.contains(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                    Toast.makeText(context, StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 0).show();
                    return false;
                }
                // Wraps the input as the single value of a one-entry JSON object, so quotes and
                // similar characters in the input are escaped by JSONObject.
                JSONObject paramJson = new JSONObject();
                // If put fails, the error is printed and the object stays empty, so "{}" is
                // appended.
                try {
                    paramJson.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), input);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Appends a separator and the JSON text to the current value. A second call
                // appends a second segment after the first; nothing here replaces an earlier one.
                commercializeValue = commercializeValue + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + paramJson.toString();
                DebugModelItemCopyFac.DebugModelItemCopy.UpdateListener updateListener = routeCopyItem.getUpdateListener();
                if (updateListener != null) {
                    updateListener.update();
                }
                return true;
            }

            public String rightButtonShow() {
                return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            }

            public String editDialogTitleShow() {
                return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            }

            public String showTitle() {
                return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            }

            public String defaultValue() {
                return "";
            }
        });

        //打开路由
        DebugModelItem openRouteItem = new DebugModelItemButtonFac().a(new DebugModelItemButtonFac.MISettingButton(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) {
            // Opens whatever commercializeValue holds at click time. Nothing is saved to history
            // here, unlike the web page's open button.
            public void onClick(Context context) {
                RouteLauncher.openRoute(commercializeValue, context);
            }
        });

        // A fresh free-input item, built separately for each sub-page.
        DebugModelItem inputRouteUrl = getInputRouteUrl();
        // The order of these calls is the order of the items on the sub-page: copy, preset, edit,
        // parameter, open, free input.
        newDebugModel.appendItem(routeCopyItem).appendItem(prefixChangeItem).appendItem(routeEditItem).appendItem(paramEditItem).appendItem(openRouteItem).appendItem(inputRouteUrl);
        // Returns a button item that carries the whole sub-model, titled by a StringDecryptor
        // string.
        return new DebugModelItemButtonFac().a(new DebugModelItemButtonFac.MISettingButton2(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), newDebugModel));
    }

    /**
     * Returns the raw JSON text stored under a StringDecryptor key, or null when nothing has been
     * stored yet.
     */
    private static String getDebugCreateRoute_historyRecord() {
        return LocalStore.getInstance().getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), null);
    }

    /**
     * Sub-page for web routes. The fields web_webRouteValue, web_isOfficialUrl and
     * web_isFullScreen are rewritten by its switches and edits.
     */
    private DebugModelItem webConfig() {
        DebugModel newDebugModel = DebugModel.newDebugModel(AppContext.getContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        // Final so the anonymous callbacks below can reach its update listener.
        final DebugModelItemCopyFac.DebugModelItemCopy routeCopyItem = (DebugModelItemCopyFac.DebugModelItemCopy) new DebugModelItemCopyFac().b(new DebugModelItemCopyFac.DebugModelItemCopy.ISettingCopy() {
            public String defaultValue() {
                return web_webRouteValue;
            }

            public String showTitle() {
                return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            }
        });
        //历史记录
        DebugModelItem historyChangeItem = new DebugModelItemChangeFac().b(new DebugModelItemChangeFac.DebugModelItemChange.ISettingChange<String>() {
            public String changePageTitle() {
                return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            }

            // Rebuilds the history list from LocalStore each time the picker asks for it, so
            // routes saved by the open button show up later.
            public List<ExpandItem<String>> defaultValue() {
                ArrayList arrayList = new ArrayList();
                String debugCreateRoute_historyRecord = getDebugCreateRoute_historyRecord();
                // With no stored record the picker is simply empty.
                if (debugCreateRoute_historyRecord != null) {
                    // Each stored entry is a full route string saved by
                    // saveDebugCreateRoute_historyRecord.
                    List parseArray = JSON.parseArray(debugCreateRoute_historyRecord, String.class);
                    if (parseArray != null) {
                        for (int i = 0; i < parseArray.size(); i++) {
                            // Captured as a final local so that each ExpandItem keeps its own
                            // route.
                            final String route = (String) parseArray.get(i);
                            arrayList.add(new ExpandItem<String>() {
                                public String data() {
                                    return route;
                                }

                                public String showTitle() {
                                    // The title is the URL-decoded text that starts 8 characters
                                    // after the first match of a StringDecryptor marker. A route
                                    // without the marker gets a null title.
                                    int indexOf = route.indexOf(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                                    if (indexOf != -1) {
                                        return URLDecoder.decode(route.substring(indexOf + 8));
                                    }
                                    return null;
                                }
                            });
                        }
                    }
                }
                return arrayList;
            }

            // Picking a history entry replaces the whole web route with the saved string. The two
            // switch fields are not updated to match it.
            public void onChangeValue(Context context, ExpandItem<String> expandItem) {
                // A null item leaves the route untouched and sends no update.
                if (expandItem != null) {
                    web_webRouteValue = expandItem.data();
                    DebugModelItemCopyFac.DebugModelItemCopy.UpdateListener updateListener = routeCopyItem.getUpdateListener();
                    if (updateListener != null) {
                        updateListener.update();
                    }
                }
            }

            public String showTitle() {
                return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            }

            public String defaultChange() {
                return "";
            }
        });

        // Switch between the two root hosts that getWebUrl can return.
        DebugModelItem officialUrlSwitchItem = new DebugModelItemSwitchFac().b(new DebugModelItemSwitchFac.DebugModelItemSwitch.ISettingSwitch() {
            public boolean defaultValue() {
                return web_isOfficialUrl;
            }
            // The field is set first, so getWebUrl and later edits use the new choice. Then the
            // existing route is rewritten in place.
            public void onChangeValue(final Context context, final boolean checked) {
                web_isOfficialUrl = checked;
                // Both hosts are URL-encoded because the edit and preset items store the web URL
                // encoded. URLEncoder works one character at a time, so an encoded host still
                // appears verbatim inside the encoded host-plus-path text.
                String officialHost = URLEncoder.encode(AppContextHolder.getInstance().getConfig().getHost());
                String serverHost = URLEncoder.encode(NetParamsHelper.buildParams(ScriptGate.getServer()));
                // 在两种根地址之间互换
                if (web_isOfficialUrl) {
                    // String.replace swaps every occurrence. If the route holds neither encoded
                    // host, it is left as is, but the listener is still notified.
                    if (web_webRouteValue.contains(serverHost)) {
                        web_webRouteValue = web_webRouteValue.replace(serverHost, officialHost);
                    }
                } else if (web_webRouteValue.contains(officialHost)) {
                    web_webRouteValue = web_webRouteValue.replace(officialHost, serverHost);
                }
                DebugModelItemCopyFac.DebugModelItemCopy.UpdateListener updateListener = routeCopyItem.getUpdateListener();
                if (updateListener != null) {
                    updateListener.update();
                }
            }

            public String showTitle() {
                return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            }

            // Always clickable.
            public boolean canClick() {
                return true;
            }
        });

        // Full-screen switch. The flag is used in two ways: it is appended to the current route,
        // and it is read by getWeb_webRouteValue_base for routes built later.
        DebugModelItem fullScreenSwitchItem = new DebugModelItemSwitchFac().b(new DebugModelItemSwitchFac.DebugModelItemSwitch.ISettingSwitch() {

            public boolean defaultValue() {
                return web_isFullScreen;
            }
            // The new flag is stored before the route is rewritten, so the appended value is the
            // new one.
            public void onChangeValue(final Context context, final boolean checked) {
                web_isFullScreen = checked;
                // Each of the two StringDecryptor substrings is removed wherever it occurs, before
                // a fresh flag segment is added.
                if (web_webRouteValue.contains(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                    web_webRouteValue = web_webRouteValue.replace(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");
                }
                if (web_webRouteValue.contains(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                    web_webRouteValue = web_webRouteValue.replace(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");
                }
                // Appends a StringDecryptor string followed by the boolean as text, so turning the
                // switch off adds a segment ending in "false".
                web_webRouteValue = web_webRouteValue + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + web_isFullScreen;
                DebugModelItemCopyFac.DebugModelItemCopy.UpdateListener updateListener = routeCopyItem.getUpdateListener();
                if (updateListener != null) {
                    updateListener.update();
                }
            }
            public String showTitle() {
                return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            }
            public boolean canClick() {
                return true;
            }
        });
        //自定义路由url
        DebugModelItem customRouteEditItem = new DebugModelItemEditFac().b(new DebugModelItemEditFac.DebugModelItemEdit.ISettingEdit() {
            // Free edit of the target URL. Whatever was in web_webRouteValue before is discarded.
            public boolean onChangeValue(final Context context, final String input) {
                // Builds base, then a separator, then the URL-encoded input. For example, input "a
                // b" is stored as "a+b".
                web_webRouteValue = getWeb_webRouteValue_base() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(input);
                DebugModelItemCopyFac.DebugModelItemCopy.UpdateListener updateListener = routeCopyItem.getUpdateListener();
                if (updateListener != null) {
                    updateListener.update();
                }
                return true;
            }
            public String rightButtonShow() {
                return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            }
            public String editDialogTitleShow() {
                return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            }
            public String showTitle() {
                return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            }
            public String defaultValue() {
                return "";
            }
        });

        //在web根地址后拼接输入内容
        DebugModelItem fullUrlEditItem = new DebugModelItemEditFac().b(new DebugModelItemEditFac.DebugModelItemEdit.ISettingEdit() {
            // Like the free edit, but the input is treated as a path under the chosen root host.
            public boolean onChangeValue(final Context context, final String input) {
                web_webRouteValue = getWeb_webRouteValue_base() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(getWebUrl() + input);
                DebugModelItemCopyFac.DebugModelItemCopy.UpdateListener updateListener = routeCopyItem.getUpdateListener();
                if (updateListener != null) {
                    updateListener.update();
                }
                return true;
            }
            public String rightButtonShow() {
                return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            }
            public String editDialogTitleShow() {
                return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            }
            public String showTitle() {
                return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            }
            public String defaultValue() {
                return "";
            }
        });

        //选择预设页面
        DebugModelItem pageChangeItem = new DebugModelItemChangeFac().b(new DebugModelItemChangeFac.DebugModelItemChange.ISettingChange<String>() {
            public String changePageTitle() {
                return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            }
            // Six fixed page presets. Each preset's data() is a path that is joined to getWebUrl()
            // when it is chosen.
            public List<ExpandItem<String>> defaultValue() {
                ArrayList arrayList = new ArrayList();
                arrayList.add(new ExpandItem<String>() {
                    public String data() {
                        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    }
                    public String showTitle() {
                        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    }
                });
                arrayList.add(new ExpandItem<String>() {
                    public String data() {
                        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    }
                    public String showTitle() {
                        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    }
                });
                arrayList.add(new ExpandItem<String>() {
                    public String data() {
                        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    }
                    public String showTitle() {
                        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    }
                });
                arrayList.add(new ExpandItem<String>() {
                    public String data() {
                        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    }
                    public String showTitle() {
                        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    }
                });
                arrayList.add(new ExpandItem<String>() {
                    public String data() {
                        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    }
                    public String showTitle() {
                        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    }
                });
                arrayList.add(new ExpandItem<String>() {
                    public String data() {
                        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    }
                    public String showTitle() {
                        return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    }
                });
                return arrayList;
            }
            // Same construction as the path edit above, using the chosen preset's data() as the
            // path.
            public void onChangeValue(Context context, ExpandItem<String> expandItem) {
                // getWebUrl is called at selection time, so the root reflects the official-host
                // switch as it stands then.
                web_webRouteValue = getWeb_webRouteValue_base() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + URLEncoder.encode(getWebUrl() + expandItem.data());
                DebugModelItemCopyFac.DebugModelItemCopy.UpdateListener updateListener = routeCopyItem.getUpdateListener();
                if (updateListener != null) {
                    updateListener.update();
                }
            }

            public String showTitle() {
                return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            }
            public String defaultChange() {
                return "";
            }
        });

        //打开路由
        DebugModelItem openRouteItem = new DebugModelItemButtonFac().a(new DebugModelItemButtonFac.MISettingButton(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) {
            // Opening comes before saving. A route is recorded each time it is opened from here,
            // whether or not the open call succeeded.
            public void onClick(final Context context) {
                RouteLauncher.openRoute(web_webRouteValue, context);
                saveDebugCreateRoute_historyRecord(web_webRouteValue);
            }
        });

        DebugModelItem inputRouteUrl = getInputRouteUrl();

        // These calls set the item order on the web sub-page, with history at the top and free
        // input at the bottom.
        newDebugModel.appendItem(historyChangeItem);
        newDebugModel.appendItem(routeCopyItem);
        newDebugModel.appendItem(fullScreenSwitchItem);
        newDebugModel.appendItem(customRouteEditItem);
        newDebugModel.appendItem(officialUrlSwitchItem);
        newDebugModel.appendItem(fullUrlEditItem);
        newDebugModel.appendItem(pageChangeItem);
        newDebugModel.appendItem(openRouteItem);
        newDebugModel.appendItem(inputRouteUrl);
        // Wrapped like the commercialize page: a button item that carries this sub-model.
        return new DebugModelItemButtonFac().a(new DebugModelItemButtonFac.MISettingButton2(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), newDebugModel));
    }

    /**
     * 保存路由历史记录
     */
    private void saveDebugCreateRoute_historyRecord(String route) {
        // A null stored record, or one that parses to null, starts a new empty list.
        List arrayList = JSON.parseArray(getDebugCreateRoute_historyRecord(), String.class);
        if (arrayList == null) {
            arrayList = new ArrayList();
        }
        // The newest route goes to index 0, so the picker lists the most recent first.
        arrayList.add(0, route);
        // Removes the single entry at index 20 when the list grows past 20. One route is added per
        // call, so a list written only by this method stays at 20 or fewer.
        if (arrayList.size() > 20) {
            arrayList.remove(20);
        }
        // The LinkedHashSet keeps the first copy of each route in order, so reopening a route
        // moves it to the front. For example, [B, A] plus A becomes [A, B, A], which is stored as
        // [A, B]. Because this step runs after the trim, the stored list can be shorter than 20.
        LocalStore.getInstance().putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), JSON.toJSONString(new LinkedHashSet(arrayList)));
    }

    /**
     * Prefix shared by the three web edits: a StringDecryptor string followed by the full-screen
     * flag. By default the flag is "true".
     */
    private String getWeb_webRouteValue_base() {
        StringBuilder append = new StringBuilder().append(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

        return append.append(web_isFullScreen).toString();
    }

    /**
     * Builds a new free-input item each time it is called. It is used once per sub-page.
     */
    private DebugModelItem getInputRouteUrl() {
        // The three StringDecryptor strings and the empty string are passed straight to the
        // JumpTestISettingEdit constructor. Their roles are set by that class.
        return DebugModelItemEditFac.a(new DebugModelItemEditFac.DebugModelItemEdit.JumpTestISettingEdit("", StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{})) {
            public String defaultValue() {
                return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            }

            // Opens the typed route as given, with no base prefix or encoding, using the app
            // context rather than the callback's context.
            public boolean onChangeValue(Context context, String input) {
                // Empty or null input shows a toast and returns false without opening anything.
                if (TextUtils.isEmpty(input)) {
                    ToastHelper.makeText(AppContext.getContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 0).show();
                    return false;
                }
                RouteLauncher.openRoute(input, AppContext.getContext());
                return true;
            }
        });
    }

    /**
     * Chooses the web root by web_isOfficialUrl. It uses either the configured host or the built
     * server parameters, and each is followed by its own StringDecryptor suffix.
     */
    private String getWebUrl() {
        return web_isOfficialUrl ? AppContextHolder.getInstance().getConfig().getHost() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) : NetParamsHelper.buildParams(ScriptGate.getServer()) + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    /**
     * Rebuilds both sections on every call, so each call yields new items. The route fields are
     * not reset and keep their values from earlier use of this instance.
     */
    DebugModel getDebugModel(Activity activity) {
        DebugModelItem commercializeConfig = commercializeConfig();
        DebugModelItem webConfig = webConfig();
        // The top-level model lists the commercialize section first and the web section second.
        return DebugModel.newDebugModel(AppContext.getContext(), StringDecryptor.decrypt(new byte[]{}, new byte[]{})).appendItem(commercializeConfig).appendItem(webConfig);
    }
}
