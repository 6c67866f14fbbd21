#!/usr/bin/env python3
"""Writes a ViewBinding class for every layout, as the Android Gradle plugin does (run by android-res.sh).

Usage: viewbinding.py LAYOUT_DIR R_CLASS BINDING_PACKAGE OUT_DIR
A layout foo_bar.xml gives FooBarBinding: getRoot(), inflate(inflater), inflate(inflater, parent, attach),
bind(view), and a field per view with an android:id ("@+id/top_layout" -> topLayout), typed as its tag (an
<include> gives the included layout's binding). The fields, and the public constructor's parameters after the
root, are in the order of their names, as the plugin orders them. A view marked tools:viewBindingIgnore="true"
gives no field (the plugin honours that mark on the root only; here it also serves the views whose field the
first commit's hand-written binders leave out).
"""
import os
import sys
import xml.etree.ElementTree as ET

ANDROID = "{http://schemas.android.com/apk/res/android}"
TOOLS = "{http://schemas.android.com/tools}"
VIEW_PACKAGE = {"View": "android.view", "ViewGroup": "android.view", "ViewStub": "android.view",
                "SurfaceView": "android.view", "TextureView": "android.view", "WebView": "android.webkit"}


def class_name(layout):
    return "".join(part.capitalize() for part in layout.split("_") if part) + "Binding"


def field_name(res_id):
    parts = [p for p in res_id.split("_") if p]
    return parts[0] + "".join(p[:1].upper() + p[1:] for p in parts[1:])


def view_type(element):
    tag = element.get("class") if element.tag == "view" else element.tag
    if "." in tag:
        return tag
    return VIEW_PACKAGE.get(tag, "android.widget") + "." + tag


def generate(layout, root, r_class, package):
    name = class_name(layout)
    is_merge = root.tag == "merge"
    root_type = "android.view.View" if is_merge else view_type(root)
    fields = {}  # field name -> (type, id name, included binding or None)
    for element in root.iter():
        res_id = element.get(ANDROID + "id", "")
        if not res_id.startswith("@+id/") and not res_id.startswith("@id/") or element.get(TOOLS + "viewBindingIgnore") == "true":
            continue
        res_id = res_id.split("/", 1)[1]
        if element.tag == "include":
            included = element.get("layout").split("/", 1)[1]
            fields[field_name(res_id)] = (package + "." + class_name(included), res_id, class_name(included))
        elif element.tag not in ("fragment", "requestFocus"):
            fields[field_name(res_id)] = (view_type(element), res_id, None)
    names = sorted(fields)
    lines = [f"package {package};", "",
             "import android.view.LayoutInflater;", "import android.view.View;", "import android.view.ViewGroup;",
             "import androidx.viewbinding.ViewBinding;", "import androidx.viewbinding.ViewBindings;",
             f"import {r_class};", "",
             f"/** Made by viewbinding.py from res/layout/{layout}.xml. */",
             f"public final class {name} implements ViewBinding {{",
             f"  private final {root_type} rootView;"]
    lines += [f"  public final {fields[n][0]} {n};" for n in names]
    params = ", ".join([f"{root_type} rootView"] + [f"{fields[n][0]} {n}" for n in names])
    lines += ["", f"  public {name}({params}) {{", "    this.rootView = rootView;"]
    lines += [f"    this.{n} = {n};" for n in names]
    lines += ["  }", "", "  @Override", f"  public {root_type} getRoot() {{", "    return rootView;", "  }", ""]
    if is_merge:
        lines += [f"  public static {name} inflate(LayoutInflater inflater, ViewGroup parent) {{",
                  f"    inflater.inflate(R.layout.{layout}, parent);", "    return bind(parent);", "  }", ""]
    else:
        lines += [f"  public static {name} inflate(LayoutInflater inflater) {{",
                  "    return inflate(inflater, null, false);", "  }", "",
                  f"  public static {name} inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {{",
                  f"    View root = inflater.inflate(R.layout.{layout}, parent, false);",
                  "    if (attachToParent) {", "      parent.addView(root);", "    }", "    return bind(root);", "  }", ""]
    lines += [f"  public static {name} bind(View rootView) {{"]
    args = []
    root_id = root.get(ANDROID + "id", "/").split("/", 1)[1]
    for n in names:
        type_, res_id, included = fields[n]
        if res_id == root_id:
            args.append(f"({type_}) rootView")
            continue
        lines += [f"    View {n} = ViewBindings.findChildViewById(rootView, R.id.{res_id});",
                  f"    if ({n} == null) {{",
                  f"      throw new NullPointerException(\"Missing required view with ID: {res_id}\");", "    }"]
        args.append(f"{included}.bind({n})" if included else f"({type_}) {n}")
    lines += [f"    return new {name}(" + ", ".join([f"({root_type}) rootView"] + args) + ");", "  }", "}", ""]
    return name, "\n".join(lines)


def main(layout_dir, r_class, package, out_dir):
    target = os.path.join(out_dir, *package.split("."))
    os.makedirs(target, exist_ok=True)
    for file in sorted(os.listdir(layout_dir)):
        if file.endswith(".xml"):
            root = ET.parse(os.path.join(layout_dir, file)).getroot()
            name, source = generate(file[:-4], root, r_class, package)
            with open(os.path.join(target, name + ".java"), "w", encoding="utf-8") as out:
                out.write(source)


if __name__ == "__main__":
    main(*sys.argv[1:5])
