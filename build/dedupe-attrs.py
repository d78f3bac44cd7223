#!/usr/bin/env python3
"""Keeps the first of each repeated <attr name="x"/> inside one declare-styleable (aapt v1 rejects the repeat)."""
import re, sys

for path in sys.argv[1:]:
    text = open(path, encoding='utf-8').read()

    def fix(block):
        seen = set()

        def one(m):
            name = m.group(1)
            if name in seen:
                return ''
            seen.add(name)
            return m.group(0)
        return re.sub(r'<attr (?:format="[^"]*"\s+)?name="([^"]+)"\s*(?:format="[^"]*")?\s*/>', one, block.group(0))
    new = re.sub(r'<declare-styleable[^>]*>.*?</declare-styleable>', fix, text, flags=re.S)
    if new != text:
        open(path, 'w', encoding='utf-8').write(new)
